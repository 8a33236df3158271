/*
 * Rewarded-video source for MoPub, working with the MoPubRewardAdManager singleton. load stores
 * the slot and flow index. If the SDK is uninitialized, load refuses and triggers initialization;
 * otherwise it asks isReady. isReady checks for a cached video for the unit id. If none is cached,
 * it requests one and registers this engine with the manager. show records the slot and engine in
 * the manager's currentAd before asking MoPub to show the unit.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.mopub.mobileads.MoPubRewardedVideos;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

/**
 * mopub 激励广告源引擎
 */

public class MoPubRewardAdEngine extends RewardAdEngine {

    public MoPubRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem,
                               AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowItem, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.MOPUB_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.flowIndex = flow;
        //是否初始化了SDK
        if (!MoPubRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }

            // The failure is reported to the listener and the event log before initSdk is retried.
            // This load still returns false.
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flow);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flow), " dsp not init  dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            //尝试初始化下SDK
            MoPubRewardAdManager.getInstance().initSdk();
            return false;
        }

        // true means a video was already cached and onLoad is sent now. false means a load was
        // just requested.
        if (isReady(slotId)) {
            notifyLoaded(getAdConfig().getAdUnitId());
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        if (MoPubRewardedVideos.hasRewardedVideo(getAdConfig().getAdUnitId())) {
            return true;
        } else {

            // Unlike the IronSource engine, every miss also requests a load for this unit, so
            // repeated isReady calls repeat the request.
            MoPubRewardedVideos.loadRewardedVideo(getAdConfig().getAdUnitId());
            if (getLoadListener() != null) {
                // Registers only when a load listener exists to receive the result.
                MoPubRewardAdManager.getInstance().register(getAdConfig().getAdUnitId(), this);
            }

            return false;
        }
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        String unitId = getAdConfig().getAdUnitId();

        // Set before showRewardedVideo, so the manager holds this slot and engine when MoPub
        // begins the show.
        MoPubRewardAdManager.getInstance().currentAd = new Pair<>(slotId, this);
        //上报请求展示
        AdEventReporter.reportRewardRequestShow(DspType.MOPUB_REWARD.toString());

        MoPubRewardedVideos.showRewardedVideo(unitId);
    }


    @Override
    public void notifyLoaded(String unitId) {
        // Does nothing until a slot id is recorded or when no listener is set. It reports the
        // MOPUB_REWARD platform with the given unit id.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);

            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex,
                    DspType.MOPUB_REWARD.toString(), unitId);
        }
    }
}
