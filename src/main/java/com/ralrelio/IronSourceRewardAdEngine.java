/*
 * Rewarded-video source backed by IronSource, working with the IronSourceRewardAdManager
 * singleton. load records the slot and flow index. If the SDK is not initialized, load refuses and
 * starts initialization; otherwise it checks availability. When no video is available, isReady
 * registers this engine with the manager, so a later availability change calls notifyAvailable.
 * show stores the slot and engine in the manager's pendingAd, so the manager's SDK callbacks can
 * reach this engine's show listener.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.ironsource.mediationsdk.IronSource;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

/**
 * IronSource RewardAdEngine实现
 */

public class IronSourceRewardAdEngine extends RewardAdEngine {

    public IronSourceRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem,
                                    AdLoadListener loadListener, AdShowListener showListener) {
        super(context, flowItem, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.IRONSOURCE_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.flowIndex = flow;
        LocalLog.d("IronSourceRewardAdEngine loadAd slotId:" + slotId);
        // When uninitialized, the failure goes to the load listener and the event report, then
        // initSdk is called so a later load can succeed. This call still returns false.
        if (!IronSourceRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flow);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flow)
                    , " dsp not init  dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            IronSourceRewardAdManager.getInstance().initSdk();
            return false;
        }
        // A false result is not final: isReady has just registered this engine, so a success can
        // still arrive later through notifyAvailable.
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
        // Availability is asked of IronSource without a unit id, unlike the MoPub engine's
        // per-unit check.
        if (IronSource.isRewardedVideoAvailable()) {
            return true;
        } else {
            if (getLoadListener() != null) {
                // Registration is skipped when there is no load listener, since notifyAvailable
                // would do nothing without one.
                IronSourceRewardAdManager.getInstance().register(getAdConfig().getAdUnitId(), this);
            }
            return false;
        }
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        // Must be set before showRewardedVideo, because the manager's open, close and failure
        // callbacks read pendingAd to find the slot and listener.
        IronSourceRewardAdManager.getInstance().pendingAd = new Pair<>(slotId, this);
        AdEventReporter.reportRewardRequestShow(DspType.IRONSOURCE_REWARD.toString());
        IronSource.showRewardedVideo(getAdConfig().getAdUnitId());
    }

    @Override
    public void notifyLoaded(String unitId) {
        // Does nothing until load or isReady has recorded a slot id, or when no load listener is
        // set.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex,
                    getDspType().toString(), unitId);
        }
    }

    /**
     * Called by the manager for each registered engine when a video becomes available. It reports
     * the configured unit id instead of taking one as an argument.
     */
    public void notifyAvailable() {
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex,
                    getDspType().toString(), getAdConfig().getAdUnitId());
        }
    }
}
