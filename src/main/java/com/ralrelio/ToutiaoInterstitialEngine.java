/*
 * Requests a Toutiao full-screen video for the flow item's ad unit and turns it into a
 * ToutiaoInterstitialAd for the caller. The SDK answers in stages. The load event hands over the
 * ad object, which is stored in fullScreenAd and given an interaction listener. A later cached
 * event then delivers the wrapped ad to the callback. Shows, clicks and closes go to the same
 * callback, and errors pass on only their message.
 */
package com.ralrelio;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("ToutiaoInterstitialAdEngine")
public class ToutiaoInterstitialEngine extends AdEngine {
    private TTAdNative adNative;
    private TTFullScreenVideoAd fullScreenAd;

    public ToutiaoInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
        // The native loader is created once per engine, bound to the no-display activity from
        // ComponentHolder, and reused by every loadAd call.
        adNative = TTAdManagerFactory.getInstance(context).createAdNative(ComponentHolder.getNoDisplayActivity());
    }

    @Override
    protected DspType getDspType() {
        return DspType.TOUTIAO_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 callback) {
        // Requests a portrait 1080 by 1920 slot keyed by the flow item's ad unit id. The slotId
        // argument is not sent to the SDK and only labels the wrapped ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getFlowItem().getAdUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LocalLog.d("TTInterstitial, onError, code: " + code + " , msg: " + message);
                // Only the message reaches the callback; the numeric code is kept in the log
                // alone.
                callback.onError(message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LocalLog.d("TTInterstitial, onFullScreenVideoAdLoad");
                // Stored on the engine because the cached event has no ad argument and must wrap
                // this object. A later load overwrites it.
                fullScreenAd = ttFullScreenVideoAd;
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LocalLog.d("TTInterstitial, onAdShow");
                        callback.onOpened();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LocalLog.d("TTInterstitial, onAdVideoBarClick");
                        callback.onClicked();
                    }

                    @Override
                    public void onAdClose() {
                        LocalLog.d("TTInterstitial, onAdClose");
                        callback.onAdClosed();
                    }

                    @Override
                    public void onVideoComplete() {
                        LocalLog.d("TTInterstitial, onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LocalLog.d("TTInterstitial, onSkippedVideo");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                LocalLog.d("TTInterstitial, onFullScreenVideoCached");
                // Readiness is signalled when the video is cached rather than when it loads, and
                // only if the load event has already stored an ad.
                if (fullScreenAd != null)
                    callback.onLoaded(new ToutiaoInterstitialAd(fullScreenAd, slotId, getFlowItem().getAdUnitId()));
            }
        });
    }
}
