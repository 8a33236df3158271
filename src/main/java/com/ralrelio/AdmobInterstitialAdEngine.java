/*
 * Loads one Admob interstitial per loadAd call using the flow item's unit id and turns Admob
 * callbacks into AdListener2 events. Each call builds a fresh InterstitialAd, and onAdLoaded hands
 * it to the listener wrapped in AdmobInterstitialAd. Load failures turn Admob's numeric error code
 * into a short text, and leaving the application is passed on as a click.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mobi.melvono.base.DspType;

@LocalLogTag("AdmobInterstitialAdEngine")
public class AdmobInterstitialAdEngine extends AdEngine {

    public AdmobInterstitialAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADMOB_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 listener) {
        // A new ad object per call, so each load is independent of earlier ones.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getFlowItem().getAdUnitId());

        LocalLog.d("loadAd start");

        // The listener is attached before loadAd, so no callback from this request can arrive
        // unhandled.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onAdClosed();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onAdClosed");

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                String adError;
                // Example: ERROR_CODE_NO_FILL becomes "no fill"; any code outside the four listed
                // becomes "unspecified error".
                switch (i) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        adError = "internal error";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        adError = "invalid request";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        adError = "network error";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        adError = "no fill";
                        break;
                    default:
                        adError = "unspecified error";
                        break;
                }
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onError adError:" + adError);
                listener.onError(adError);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onAdOpened");

                listener.onOpened();
            }


            // Admob signals a click on an interstitial by the user leaving the app, so this is
            // forwarded as onClicked.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener clicked");

                listener.onClicked();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                LocalLog.d("AdmobInterstitialAdEngine loadAd listener onAdLoaded");

                // The wrapper carries the same unit id that was set on the request.
                listener.onLoaded(new AdmobInterstitialAd(interstitialAd, slotId, getFlowItem().getAdUnitId()));
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

}
