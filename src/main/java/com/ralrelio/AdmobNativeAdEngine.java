/*
 * Loads Admob unified native ads through an AdLoader built on each load call for the ad config's
 * unit id. An ad is handed to the listener, wrapped in AdmobNativeAdData with the caller's binder,
 * only when the loader reports it has finished loading. Failures pass the raw error code as text,
 * clicks go to onClicked, and Admob's impression callback is reported as onOpened. The loader is
 * kept in a field so the loaded callback can check its state.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("AdmobNativeAdEngine")
public class AdmobNativeAdEngine extends NativeAdEngine {

    /**
     * Replaced on every load call, so the callback always queries the most recently built loader.
     */
    private AdLoader adLoader;

    public AdmobNativeAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADMOB_NATIVE;
    }


    @Override
    public void load(final String slotId, final int flow, final NativeAdViewBinder binder, final NativeAdListener listener) {

        AdLoader.Builder builder = new AdLoader.Builder(context, getAdConfig().getAdUnitId());
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                LocalLog.d("admob onUnifiedNativeAdLoaded: ");

                // If the field is still null or the loader is still loading, this ad is not passed
                // to the listener.
                if (adLoader != null) {
                    if ( adLoader.isLoading()) {
                        // The AdLoader is still loading ads.
                        // Expect more adLoaded or onAdFailedToLoad callbacks.
                        LocalLog.d("admob onUnifiedNativeAdLoaded: ad is loading!");
                    } else {
                        // The AdLoader has finished loading ads.
                        LocalLog.d("admob onUnifiedNativeAdLoaded: ad loading end------");


                        listener.onLoaded(new AdmobNativeAdData(nativeAd,slotId, getAdConfig().getAdUnitId(),binder));

                    }
                }




            }
        });

        // Default options; no native format settings are changed.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .build();

        builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        LocalLog.d("admob onAdClosed");

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        LocalLog.d("admob onAdFailedToLoad: " + errorCode);
                        // Unlike the interstitial engine, the code is sent as its number converted
                        // with String.valueOf, not as a description.
                        listener.onError(String.valueOf(errorCode));
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        LocalLog.d("admob onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        LocalLog.d("admob onAdClicked");
                        listener.onClicked();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        LocalLog.d("admob onAdImpression");
                        listener.onOpened();
                    }
                })
                .withNativeAdOptions(adOptions);

        // Assigned before loadAd, so the loaded callback finds a non-null loader.
        adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

}
