/*
 * Loads Toutiao banners for one sequence flow item. The constructor creates a TTAdNative bound to
 * the no-display activity. loadAd then requests a banner for the slot config's unit id, sends
 * click events to the caller's BannerAdListener2, and hands back the banner view wrapped in a
 * ToutiaoBannerAd.
 */
package com.ralrelio;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("ToutiaoBannerAdEngine")
public class ToutiaoBannerEngine extends BannerAdEngine {
    private TTAdNative adNative;

    public ToutiaoBannerEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
        // The ad native object is made once per engine and reused by every loadAd call.
        adNative = TTAdManagerFactory.getInstance(context).createAdNative(ComponentHolder.getNoDisplayActivity());
    }

    @Override
    protected DspType getDspType() {
        return DspType.TOUTIAO_BANNER;
    }

    @Override
    public void loadAd(final String slotId,
                       final BannerAdListener2 callback) {
        // Requests an image size of 640 by 100 with deep links allowed, for the configured unit
        // id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getFlowItem().getAdUnitId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)
                .build();
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                LocalLog.d("TTBanner, onError, code: " + code + " , msg: " + message);
                // Only the message reaches the callback; the numeric code is only logged.
                callback.onError(message);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                LocalLog.d("TTBanner, onBannerAdLoad");
                // A null ad or a null view returns without calling the callback, so the caller
                // gets neither onLoaded nor onError for this load.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔
                ad.setSlideIntervalTime(60 * 1000);
                // The slide interval set just before is 60 * 1000 = 60000 ms, one minute; of the
                // interaction events, only clicks reach the callback, and shows are just logged.
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LocalLog.d("TTBanner, onAdClicked");
                        callback.onClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LocalLog.d("TTBanner, onAdShow");
                    }
                });
                // The wrapper carries the same unit id that was used for the request.
                callback.onLoaded(new ToutiaoBannerAd(bannerView, slotId, getFlowItem().getAdUnitId()));
            }
        });
    }
}
