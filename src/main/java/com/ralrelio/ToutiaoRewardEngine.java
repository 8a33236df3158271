/*
 * Drives Toutiao rewarded video for one flow item, keeping the actual ad objects in
 * ToutiaoRewardManager under the unit id. load and isReady check the manager's entry and start a
 * new request when none is usable. Because loading finishes asynchronously, readiness is reported
 * later through notifyLoaded, which the manager's listener calls on the cached event. show registers
 * this engine so that playback events can find it, then plays the stored video.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.dotc.ll.LocalLog;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

public class ToutiaoRewardEngine extends RewardAdEngine {
    private String adUnitId;

    public ToutiaoRewardEngine(Context context, AdConfigBean.SequenceFlowItem flowItem, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowItem, loadListener, showListener);
        // Read once at construction; every manager lookup in this engine uses this value, not the
        // slotId argument.
        adUnitId = getAdConfig().getAdUnitId();
    }

    @Override
    protected DspType getDspType() {
        return DspType.TOUTIAO_REWARD;
    }

    @Override
    public boolean load(String slotId, int flowIndex) {
        this.slotId = slotId;
        this.flowIndex = flowIndex;

        // When the SDK is not yet set up, the load fails and is reported, and init is started for
        // a later attempt.
        if (!ToutiaoRewardManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) getLoadListener().onError(slotId, "dsp not init");
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), " dsp not init  dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            ToutiaoRewardManager.getInstance().init();
            return false;
        }
        // An ad that is already ready counts as loaded at once, because notifyLoaded fires onLoad and
        // the load report synchronously.
        if (isReady(slotId)) {
            notifyLoaded(adUnitId);
            return true;
        } else return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;

        ToutiaoRewardAd adData = ToutiaoRewardManager.getInstance().getAdData(adUnitId);
        if (adData == null) {
            LocalLog.d("toutiaoEngine isReady false, AdData == null");
            requestAd(slotId);
            return false;
        }

        // An entry without a video object is asked to load again in place rather than being
        // replaced.
        if (adData.getRewardVideoAd() == null) {
            LocalLog.d("toutiaoEngine isReady false, getAd() == null");
            adData.loadAd();
            return false;
        }
        if (adData.isAdReady()) {
            LocalLog.d("toutiaoEngine isReady true, ad loaded");
            return true;
        } else {
            // An entry that has a video not yet cached is still loading: its cached event reports the load.
            if (getLoadListener() != null) {
                ToutiaoRewardManager.getInstance().register(adUnitId, this);
            }
            LocalLog.d("toutiaoEngine isReady false, ad not loaded");
            return false;
        }
    }


    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        ToutiaoRewardAd adData = ToutiaoRewardManager.getInstance().getAdData(adUnitId);
        if (adData == null || adData.getRewardVideoAd() == null) return;
        // Registered before playing so that the manager's start, finish and error callbacks can
        // reach this engine's show listener.
        ToutiaoRewardManager.getInstance().register(adUnitId, this);
        adData.getRewardVideoAd().showRewardVideoAd(ComponentHolder.getNoDisplayActivity());
    }

    private void requestAd(String slotId) {
        TTAdNative ttAdNative = TTAdManagerFactory.getInstance(getContext()).createAdNative(getContext());
        ToutiaoRewardAd adData = new ToutiaoRewardAd(ttAdNative, adUnitId, slotId, ToutiaoRewardManager.getInstance().rewardListener);
        // Any old entry is dropped first, so only this request's ad is found under the unit id.
        ToutiaoRewardManager.getInstance().removeAdData(adUnitId);
        ToutiaoRewardManager.getInstance().putAdData(adUnitId, adData);
        if (getLoadListener() != null) {
            ToutiaoRewardManager.getInstance().register(adUnitId, this);
        }
        //上报请求
        AdEventReporter.reportRewardRequest(DspType.TOUTIAO_REWARD.toString(), "load");
        adData.loadAd();
    }

    @Override
    public void notifyLoaded(String unitId) {
        // Reports a completed load. Nothing happens until a slot id has been set and a load
        // listener exists.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            //上报加载完成
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.TOUTIAO_REWARD.toString(), unitId);
        }
    }


}
