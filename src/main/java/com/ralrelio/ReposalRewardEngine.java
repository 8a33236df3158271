/*
 * Runs one step of a reward ad sequence on the Reposal SDK. load checks the SDK first, then either
 * reports the unit as already loaded or starts a load; showAd plays the unit and forwards start,
 * end and error to the show listener. Loading is asynchronous: isReady registers this engine with
 * ReposalRewardManager, whose shared load listener later finds it by unit id and calls notifyLoaded,
 * which here only signals onLoad. The slotId and flowIndex that load stores are the state both
 * paths read.
 */
package com.ralrelio;

import ad.com.rewardsdk.Reposal;
import ad.com.rewardsdk.listener.AdPlayListener;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("ReposalRewardAdEngine")
public class ReposalRewardEngine extends RewardAdEngine {
    /**
     * Made when playback starts and sent with the show report.
     */
    private String requestId;

    public ReposalRewardEngine(Context context,
                               AdConfigBean.SequenceFlowItem flowItem,
                               AdLoadListener loadListener,
                               AdShowListener showListener) {
        super(context, flowItem, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.REPOSAL_REWARD;
    }


    @Override
    public boolean load(String slotId, int flowIndex) {
        // Stored first because notifyLoaded and the manager's error report read them later.
        this.slotId = slotId;
        this.flowIndex = flowIndex;
        // When the SDK is not initialized, the load fails at once, is reported, and a new initSdk
        // is started so a later attempt can succeed.
        if (!ReposalRewardManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init "
                    + " slotId:" + slotId + " flow:"
                    + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), " dsp not init " + " dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            ReposalRewardManager.getInstance().initSdk();
            return false;
        }

        // If the unit is already cached, notifyLoaded signals onLoad right away and load returns true;
        // otherwise isReady has started a load whose result comes back through the manager.
        if (isReady(slotId)) {
            notifyLoaded(getAdConfig().getAdUnitId());
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // Each false result reports a request and starts another SDK load, so repeated calls issue
        // repeated loads.
        if (Reposal.isReady(getAdConfig().getAdUnitId())) {
            return true;
        }
        AdEventReporter.reportRewardRequest(DspType.REPOSAL_REWARD.toString(), "load");
        Reposal.loadAd(getAdConfig().getAdUnitId(), ReposalRewardManager.getInstance().adLoadListener);
        // Registration needs a load listener, since notifyLoaded has nothing to notify without one.
        if (getLoadListener() != null) {
            ReposalRewardManager.getInstance().register(getAdConfig().getAdUnitId(), this);
        }

        return false;
    }

    @Override
    public void show(final String slotId) {
        this.slotId = slotId;
        final String adUnitId = getAdConfig().getAdUnitId();
        AdEventReporter.reportRewardRequestShow(DspType.REPOSAL_REWARD.toString());
        Reposal.playAd(adUnitId, new AdPlayListener() {
            @Override
            public void onAdStart(String adId) {
                LocalLog.d("on reposal ad show start");
                if (getShowListener() != null) {
                    getShowListener().onStart(slotId);
                    requestId = UrlBuilder.randomUuid();
                    AdEventReporter.reportRewardShow(slotId, DspType.REPOSAL_REWARD.toString(), adId, requestId);
                }
                // Unregistering on start means later load events for this unit no longer reach
                // this engine.
                ReposalRewardManager.getInstance().unregister(adUnitId);
            }

            @Override
            public void onAdEnd(String adId,
                                boolean completed,
                                boolean isCTAClicked) {
                LocalLog.d("on reposal ad show finished ," + "completed: " + completed + "  isCTAClicked: " + isCTAClicked);
                if (getShowListener() != null) {
                    // The SDK's completed flag becomes the reward flag passed to the listener.
                    getShowListener().onFinish(slotId, completed);
                    AdEventReporter.reportRewardFinish(slotId, completed, DspType.REPOSAL_REWARD.toString(), adId);
                }
            }

            @Override
            public void onError(String adId, Throwable error) {
                LocalLog.d("on reposal ad show error");
                if (getShowListener() != null) {
                    getShowListener().onError(slotId, "show ad failed");
                }
            }
        });
    }

    @Override
    public void notifyLoaded(String platformPlacementId) {
        // Reports the unit as loaded, only when a slot id was set and a load listener exists.
        if (!TextUtils.isEmpty(slotId)) {
            if (getLoadListener() != null) {
                getLoadListener().onLoad(slotId);
                AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.REPOSAL_REWARD.toString(), platformPlacementId);
            }
        }
    }
}
