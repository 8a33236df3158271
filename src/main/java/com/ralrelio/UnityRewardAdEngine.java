/*
 * Rewarded-video engine backed by the Unity Ads SDK, working with UnityRewardAdManager, which owns
 * SDK setup and callbacks. If the SDK is not initialized, load fails at once and starts
 * initialization. If an ad is ready, load reports success immediately. Otherwise it leaves the
 * engine registered so the manager's ready callback can call notifyLoaded later. show hands the
 * slot and engine to the manager as pendingAd before playing, so the start, finish and error
 * callbacks know whom to notify.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.unity3d.ads.UnityAds;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

public class UnityRewardAdEngine extends RewardAdEngine {

    public UnityRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem, AdLoadListener loadListener, AdShowListener
            showListener) {
        super(context, flowItem, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.UNITY_REWARD;
    }

    @Override
    public boolean load(String adSlotId, int flow) {
        this.slotId = adSlotId;
        this.flowIndex = flow;
        if (!UnityRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(adSlotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init " +
                    " slotId:" + adSlotId + " flow:" + flow);
            AdEventReporter.reportRewardOperateSequenceFailed(adSlotId, String.valueOf(flow), " dsp not init " +
                    " dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            // Initialization is only started here and this load still returns false; a later load
            // can succeed once the SDK is up.
            UnityRewardAdManager.getInstance().initialize();
            return false;
        }
        if (isReady(adSlotId)) {
            notifyLoaded(this.getAdConfig().getAdUnitId());
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String adSlotId) {
        this.slotId = adSlotId;
        if (UnityAds.isReady(this.getAdConfig().getAdUnitId())) {
            return true;
        } else {
            if (getLoadListener() != null) {
                // Registration happens only when there is a load listener, since notifyLoaded does
                // nothing without one.
                UnityRewardAdManager.getInstance().register(this.getAdConfig().getAdUnitId(), this);
            }
            return false;
        }
    }

    @Override
    public void show(String adSlotId) {
        this.slotId = adSlotId;
        // Set before UnityAds.show is called, so the manager's start, finish and error callbacks
        // find this slot and engine.
        UnityRewardAdManager.getInstance().pendingAd = new Pair<>(adSlotId, this);
        AdEventReporter.reportRewardRequestShow(DspType.UNITY_REWARD.toString());
        UnityAds.show(ComponentHolder.getNoDisplayActivity(), getAdConfig().getAdUnitId());
    }

    @Override
    public void notifyLoaded(String adUnitId) {
        // An empty slotId means neither load nor isReady has run yet, so there is no slot to
        // report.
        if (!TextUtils.isEmpty(slotId)) {
            if (getLoadListener() != null) {
                getLoadListener().onLoad(slotId);
                AdEventReporter.reportRewardLoadLoaded(
                        slotId, this.flowIndex, DspType.UNITY_REWARD.toString(), adUnitId);
            }
        }
    }
}
