/*
 * Loads one AdMob banner per loadAd call, using the standard banner size and the unit id from the
 * flow item. Results go to the caller's listener: a loaded view wrapped in AdMobBannerData, load
 * errors as short text, an opened ad as a click and a closed ad as a dismissal.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import mobi.melvono.base.DspType;

public class AdmobBannerEngine extends BannerAdEngine {

    public AdmobBannerEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADMOB_BANNER;
    }

    @Override
    public void loadAd(final String slotId, final BannerAdListener2 listener) {
        // Each call builds a new view, so repeated loads never share a banner.
        AdView adView = new AdView(getContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getFlowItem().getAdUnitId());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LocalLog.d("AdmobBannerEngine onAdLoaded");
                // The wrapper holds the same view that was loaded, and the listener becomes
                // responsible for displaying it and destroying it.
                listener.onLoaded(new AdMobBannerData(adView, slotId, getFlowItem().getAdUnitId()));
            }

            @Override
            public void onAdFailedToLoad(int error) {
                String errMsg;
                // Known AdRequest error codes map to short messages; any other code, for example a
                // newer one, gives "unspecified error".
                switch (error) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        errMsg = "internal error";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        errMsg = "invalid request";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        errMsg = "network error";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        errMsg = "no fill";
                        break;
                    default:
                        errMsg = "unspecified error";
                        break;
                }
                listener.onError(errMsg);
            }

            @Override
            public void onAdOpened() {
                LocalLog.d("AdmobBannerEngine onAdOpened");
                // Opening the ad counts as the click; onAdClicked below only logs, so the listener
                // gets one click for each open.
                listener.onClicked();
            }

            @Override
            public void onAdLeftApplication() {
                LocalLog.d("AdmobBannerEngine onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                LocalLog.d("AdmobBannerEngine onAdClosed");
                listener.onDismissed();
            }

            @Override
            public void onAdClicked() {
                LocalLog.d("AdmobBannerEngine onAdClicked");
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; this method returns at once and the outcome arrives through the
        // AdListener above.
        adView.loadAd(adRequest);
    }
}
