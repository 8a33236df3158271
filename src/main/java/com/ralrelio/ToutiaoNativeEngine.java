/*
 * Loads one Toutiao feed ad for a native slot and hands it to the caller wrapped in
 * ToutiaoNativeAd. Before each load it checks that the shared Toutiao SDK setup held by
 * ToutiaoRewardManager has finished. If it has not, the engine fails the request, reports the
 * failure and starts that setup so a later call can succeed.
 */
package com.ralrelio;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("ToutiaoNativeAdEngine")
public class ToutiaoNativeEngine extends NativeAdEngine {
    private TTAdNative adNative;
    private String adUnitId;

    public ToutiaoNativeEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
        // Built once per engine against the no-display activity; load returns without calling back
        // if it is null.
        adNative = TTAdManagerFactory.getInstance(context).createAdNative(ComponentHolder.getNoDisplayActivity());
    }

    @Override
    protected DspType getDspType() {
        return DspType.TOUTIAO_NATIVE;
    }

    @Override
    public void load(String slotId, int index, NativeAdViewBinder viewBinder, final NativeAdListener callback) {
        // Refreshed on every load, so the error text and the slot request both use the current
        // flow item's unit id.
        adUnitId = getAdConfig().getAdUnitId();
        if (!ToutiaoRewardManager.getInstance().isInitialized()) {
            if (callback != null) callback.onError(adUnitId + "    dsp not init");
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + adUnitId + " flow:" + index);
            AdEventReporter.reportRewardOperateSequenceFailed(adUnitId, String.valueOf(index), " dsp not init  dsp name:" + getDspType(), RewardAdEngine.ActionType.ACTION_LOAD.toString());
            // Initialisation starts only after this request has failed, so the current request is
            // not retried and only the next call benefits.
            ToutiaoRewardManager.getInstance().init();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        if (adNative == null) return;
        LocalLog.d("loadFeedAd,adUnitId: " + adUnitId);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                LocalLog.d("native, onError, code: " + code + " , msg: " + msg);
                callback.onError(msg);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LocalLog.d("native, onFeedAdLoad");
                if (ads != null && ads.size() > 0) {
                    callback.onLoaded(new ToutiaoNativeAd(ads.get(0), slotId, adUnitId, viewBinder, callback));
                } else callback.onError("No Fill");
            }
        });
    }
}
