/*
 * Loads one AppLovin banner per loadAd call by building a fresh banner-sized AppLovinAdView for
 * the flow item's ad unit, attaching SDK callbacks that forward to the caller's BannerAdListener2,
 * and then starting the request. On success the same view goes back wrapped in
 * AppLovinBannerAdData. Load failure, clicks and the closing of a full-screen view reach the
 * listener. Display, hide, leave-app and display-failure events are only logged.
 */
package com.ralrelio;

import android.content.Context;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.dotc.ll.LocalLog;

import mobi.melvono.base.DspType;

public class AppLovinBannerEngine extends BannerAdEngine {

    public AppLovinBannerEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    @Override
    protected DspType getDspType() {
        return DspType.APPLOVIN_BANNER;
    }

    @Override
    public void loadAd(final String slotId, final BannerAdListener2 listener) {

        AppLovinAdSize adSize = AppLovinAdSize.BANNER;
        // Each call builds its own view and listeners, so two loads never share a view; the local
        // is final so the anonymous callbacks can capture it.
        final AppLovinAdView adView = new AppLovinAdView(adSize, getFlowItem().getAdUnitId(), getContext());
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                LocalLog.d("Banner loaded");
                // The unit id passed here is empty, so the data object carries the slot id but not
                // the ad unit id that was used to build the view.
                listener.onLoaded(new AppLovinBannerAdData(adView, slotId, ""));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                LocalLog.d("Banner failed to load with error code " + errorCode);
                // The numeric SDK code goes into a plain message string; for example, code 204
                // becomes "appLovin Code:204".
                listener.onError("appLovin Code:" + errorCode);
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                LocalLog.d("Banner Displayed");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                LocalLog.d("Banner Hidden");
            }
        });
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                LocalLog.d("Banner Clicked");
                listener.onClicked();
            }
        });

        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                LocalLog.d("Banner opened fullscreen");
            }

            @Override
            public void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView) {
                LocalLog.d("Banner closed fullscreen");
                // Only the closing of the full-screen view is reported, as onDismissed; opening it
                // is just logged.
                listener.onDismissed();
            }

            @Override
            public void adLeftApplication(AppLovinAd ad, AppLovinAdView adView) {
                LocalLog.d("Banner left application");
            }

            @Override
            public void adFailedToDisplay(AppLovinAd ad, AppLovinAdView adView, AppLovinAdViewDisplayErrorCode code) {
                LocalLog.d("Banner failed to display with error code " + code);
            }
        });

        // The request starts only after every listener is attached, and its result arrives through
        // adReceived or failedToReceiveAd above.
        adView.loadNextAd();
    }
}
