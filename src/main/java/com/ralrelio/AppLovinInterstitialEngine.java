/*
 * Loads an AppLovin interstitial through the SDK's ad service. On success it builds a new dialog,
 * wires it to this engine's click and display listeners, and hands the dialog and the ad to the
 * caller as AppLovinInterstitialAdData. The listener from the latest loadAd is kept in a field
 * that the shared display and click listeners read, so opened, closed and clicked events go to
 * whichever caller loaded last. Failure codes are turned into names before onError is called.
 */
package com.ralrelio;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;

@LocalLogTag("ApplovinInterstitialAdEngine")
public class AppLovinInterstitialEngine extends AdEngine {

    public AppLovinInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    /**
     * Set on each loadAd call and read by displayListener and clickListener; those are attached to
     * a dialog only inside loadAd's success path, so the field is already set by the time they
     * fire.
     */
    private AdListener2 listener;
    /**
     * Replaced with a new dialog on every successful load; an earlier AdData keeps the dialog it
     * was given.
     */
    private AppLovinInterstitialAdDialog interstitialDialog;

    @Override
    protected DspType getDspType() {
        return DspType.APPLOVIN_INTERSTITIAL;
    }


    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            LocalLog.d("applovin interstitial ad, adDisplayed");
            // The start of display maps to onOpened, and hiding maps to onAdClosed below.
            listener.onOpened();
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            LocalLog.d("applovin interstitial ad, adHidden");
            listener.onAdClosed();
        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            LocalLog.d("applovin interstitial ad, adClicked");
            listener.onClicked();
        }
    };

    @Override
    public void loadAd(final String slotId, final AdListener2 adListener) {

        this.listener = adListener;
        AppLovinSdk sdk = AppLovinSdk.getInstance(getContext());
        final AppLovinAdService adService = sdk.getAdService();
        // The callback runs later, which is why slotId and adListener are final and captured.
        adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                LocalLog.d("applovin interstitial ad, adReceived");
                // The dialog is built only once an ad has arrived, and both listeners are set
                // before onLoaded, so a show right after loading reports its events.
                interstitialDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(getContext()), getContext());
                interstitialDialog.setAdClickListener(clickListener);
                interstitialDialog.setAdDisplayListener(displayListener);
                // Unlike the banner engine, this data object gets the flow item's unit id.
                adListener.onLoaded(new AppLovinInterstitialAdData(interstitialDialog, appLovinAd, slotId, getFlowItem().getAdUnitId()));
            }

            @Override
            public void failedToReceiveAd(int code) {
                LocalLog.d("applovin interstitial ad failed Received");
                // The default covers any code not listed below; for example, code 0 is still
                // reported as UNSPECIFIED_ERROR.
                String errorDesc = "UNSPECIFIED_ERROR";
                // AppLovin SDK error codes
                switch (code) {
                    case -1:
                        errorDesc = "UNSPECIFIED_ERROR";
                        break;
                    case -102:
                        errorDesc = "FETCH_AD_TIMEOUT";
                        break;
                    case -900:
                        errorDesc = "INVALID_URL";
                        break;
                    case -800:
                        errorDesc = "INVALID_RESPONSE";
                        break;
                    case -7:
                        errorDesc = "INVALID_ZONE";
                        break;
                    case -8:
                        errorDesc = "INVALID_AD_TOKEN";
                        break;
                    case -103:
                        errorDesc = "NO_NETWORK";
                        break;
                    case 204:
                        errorDesc = "NO_FILL";
                        break;
                    case -22:
                        errorDesc = "SDK_DISABLED";
                        break;
                }

                adListener.onError(errorDesc);
            }
        });
    }
}
