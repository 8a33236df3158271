/*
 * Rewarded-video engine backed by the Vungle SDK, paired with VungleRewardAdManager, which owns
 * initialization and the shared load callback. If the SDK is not up, load fails at once and starts
 * initialization. If the ad unit is playable, load reports success immediately. Otherwise isReady
 * starts an SDK load and leaves the engine registered so the manager's callback can finish the
 * report. show plays the ad with its own callback, which drives the show listener and unregisters
 * the engine once playback starts.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("VungleRewardAdEngine")
public class VungleRewardAdEngine extends RewardAdEngine {

    /**
     * Replaced with a new random id at each ad start and sent with the show report.
     */
    private String showId;

    public VungleRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem, AdLoadListener loadListener, AdShowListener
            showListener) {
        super(context, flowItem, loadListener, showListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.VUNGLE_REWARD;
    }

    @Override
    public boolean load(String adSlotId, int flow) {
        this.slotId = adSlotId;
        this.flowIndex = flow;
        if (!VungleRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(adSlotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init " +
                    " slotId:" + adSlotId + " flow:" + flow);
            AdEventReporter.reportRewardOperateSequenceFailed(adSlotId, String.valueOf(flow), " dsp not init " +
                    " dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            // This attempt still returns false; initialization only prepares a later load.
            VungleRewardAdManager.getInstance().initialize();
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
        // isReady has side effects when the ad is not playable. Each such call reports a request,
        // starts a new SDK load and may register this engine.
        if (Vungle.canPlayAd(getAdConfig().getAdUnitId())) {
            return true;
        } else {
            AdEventReporter.reportRewardRequest(DspType.VUNGLE_REWARD.toString(), "load");
            // The manager's shared loadCallback receives the result and finds this engine by
            // placement id once it is registered below.
            Vungle.loadAd(getAdConfig().getAdUnitId(), VungleRewardAdManager.getInstance().loadCallback);
            if (getLoadListener() != null) {
                VungleRewardAdManager.getInstance().register(getAdConfig().getAdUnitId(), this);
            }
            return false;
        }
    }

    @Override
    public void show(final String adSlotId) {
        slotId = adSlotId;
        // Captured as final so the callback below can still use it after show returns.
        final String adUnitId = getAdConfig().getAdUnitId();
        AdEventReporter.reportRewardRequestShow(DspType.VUNGLE_REWARD.toString());
        Vungle.playAd(adUnitId, new AdConfig(), new PlayAdCallback() {

            @LocalLogTag("VungleRewardAdEngine")
            @Override
            public void onAdStart(String placementId) {
                LocalLog.d("on ad start");
                if (getShowListener() != null) {
                    getShowListener().onStart(adSlotId);
                    showId = UrlBuilder.randomUuid();
                    AdEventReporter.reportRewardShow(adSlotId, DspType.VUNGLE_REWARD.toString(), placementId, showId);
                }
                // Unregisters at start whether or not a show listener exists.
                VungleRewardAdManager.getInstance().unregister(adUnitId);
            }

            @LocalLogTag("VungleRewardAdEngine")
            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                LocalLog.d("on ad end");
                if (getShowListener() != null) {
                    // The SDK's completed flag is passed on as the finish result and in the
                    // report.
                    getShowListener().onFinish(adSlotId, completed);
                    AdEventReporter.reportRewardFinish(adSlotId, completed, DspType.VUNGLE_REWARD.toString(), placementId);
                }
            }

            @LocalLogTag("VungleRewardAdEngine")
            @Override
            public void onError(String placementId, Throwable throwable) {
                LocalLog.d("on ad error, reason: " + throwable.getMessage());
                if (getShowListener() != null) {
                    // Play errors reach the show listener with a fixed message; the throwable is
                    // only logged.
                    getShowListener().onError(adSlotId, "show ad failed");
                }
            }
        });
    }

    @Override
    public void notifyLoaded(String adUnitId) {
        if (!TextUtils.isEmpty(slotId)) {
            if (getLoadListener() != null) {
                getLoadListener().onLoad(slotId);
                AdEventReporter.reportRewardLoadLoaded(
                        slotId, this.flowIndex, DspType.VUNGLE_REWARD.toString(), adUnitId);
            }
        }
    }

}
