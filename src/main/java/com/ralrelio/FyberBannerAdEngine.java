/*
 * Loads one Fyber banner per loadAd call and reports the outcome to the caller's listener. Each
 * call builds a fresh BannerAdView on the no-display activity and asks for the standard banner
 * size through all three size settings. It then attaches a listener and only afterwards starts the
 * load. SDK callbacks are re-posted to the shared handler, so the listener runs on that handler's
 * thread. A successful load hands over the view wrapped with the slot id and the flow item's unit
 * id.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("FyberBannerAdEngine")
public class FyberBannerAdEngine extends BannerAdEngine {
    public FyberBannerAdEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FYBER_BANNER;
    }

    @Override
    public void loadAd(final String slotId, final BannerAdListener2 listener) {

        // A new view on every call, so this engine never reuses or replaces an earlier banner.
        final BannerAdView bannerView = new BannerAdView(ComponentHolder.getNoDisplayActivity());

        bannerView.getBannerOptions().setAdmobBannerSize(HeyzapAds.CreativeSize.BANNER);
        bannerView.getBannerOptions().setFacebookBannerSize(HeyzapAds.CreativeSize.BANNER);
        bannerView.getBannerOptions().setGenericBannerSize(HeyzapAds.CreativeSize.BANNER);

        // The listener is attached before load is called, so it is in place for every load event.
        bannerView.setBannerListener(new HeyzapAds.BannerListener() {
            @Override
            public void onAdError(BannerAdView bannerAdView, final HeyzapAds.BannerError bannerError) {
                LocalLog.d("FyberBanner, onAdError, error: " + bannerError.toString());
                ComponentHolder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(bannerError.toString());
                    }
                });
            }

            @Override
            public void onAdLoaded(final BannerAdView bannerAdView) {
                LocalLog.d( "FyberBanner, onAdLoaded");
                ComponentHolder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(new FyberBannerAdData(bannerAdView, slotId, getFlowItem().getAdUnitId()));
                    }
                });
            }

            @Override
            public void onAdClicked(BannerAdView bannerAdView) {
                LocalLog.d( "FyberBanner, onAdClicked");
                ComponentHolder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClicked();
                    }
                });
            }
        });
        bannerView.load();
    }
}
