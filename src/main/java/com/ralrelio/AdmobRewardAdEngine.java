/*
 * Per-slot reward engine that relies on the single RewardedVideoAd held by AdmobRewardAdManager.
 * load and isReady first require the manager to be initialized; otherwise they report a failure
 * and start init. isReady returns true when the shared ad is loaded, and otherwise requests a load
 * and registers this engine so the manager calls notifyLoaded later. show records the slot and
 * engine as the manager's pendingVideo before showing, which lets the manager's callbacks reach
 * this engine's show listener.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdRequest;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

@LocalLogTag("AdmobRewardAdEngine")
public class AdmobRewardAdEngine extends RewardAdEngine {

    public AdmobRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        super(context, flowItem, adLoadListener, adShowListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADMOB_REWARD;
    }

    /**
     * Returns true only if an ad is already loaded; otherwise the isReady call below starts
     * loading, and success arrives later through notifyLoaded.
     */
    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.flowIndex = flow;

        if (!AdmobRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), " dsp not init  dsp name:" + getDspType(),
                    ActionType.ACTION_LOAD.toString());
            // Init is retried so a later call can succeed, but this call still returns false.
            AdmobRewardAdManager.getInstance().init();
            return false;
        }

        if (isReady(slotId)) {
            notifyLoaded(getAdConfig().getAdUnitId());
            return true;
        }

        return false;
    }

    /**
     * Has side effects: it stores slotId and, when nothing is loaded, starts a new load request.
     */
    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        if (!AdmobRewardAdManager.getInstance().isInitialized()) {
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), " dsp not init  dsp name:" + getDspType(),
                    ActionType.ACTION_ISREADY.toString());
            AdmobRewardAdManager.getInstance().init();
            return false;
        }


        if (AdmobRewardAdManager.getInstance().rewardedVideoAd == null) {
            LocalLog.w("admobRewardAdEngine isReady failed, rewardedVideoAd object is null");
            return false;
        }

        if (AdmobRewardAdManager.getInstance().rewardedVideoAd.isLoaded()) {
            return true;
        } else {

            // The request is reported with reason "load" to tell it apart from the manager's
            // "init" and "close" requests.
            AdEventReporter.reportRewardRequest(DspType.ADMOB_REWARD.toString(), "load");

            // Loads the config's unit id on the shared ad object, with a request that names a test
            // device.
            AdmobRewardAdManager.getInstance().rewardedVideoAd.loadAd(getAdConfig().getAdUnitId(),
                    new AdRequest.Builder()
                            .addTestDevice("6AD774735D33237A0CDD9E7338713529").build());

            // Registration happens only when there is a load listener to notify.
            if (getLoadListener() != null) {
                // notified by the manager once the ad has loaded
                AdmobRewardAdManager.getInstance().register(getAdConfig().getAdUnitId(), this);
            }

            return false;
        }
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        if (AdmobRewardAdManager.getInstance().rewardedVideoAd == null) {
            LocalLog.d("admobRewardAdEngine showAd failed, rewardedVideoAd object is null");
            return;
        }

        AdEventReporter.reportRewardRequestShow(DspType.ADMOB_REWARD.toString());

        // Set before show so that onRewardedVideoStarted and the later callbacks can find this
        // slot and engine.
        AdmobRewardAdManager.getInstance().pendingVideo = new Pair<String, AdmobRewardAdEngine>(slotId, this);
        AdmobRewardAdManager.getInstance().rewardedVideoAd.show();
    }

    /**
     * Skipped while slotId is empty, meaning neither load nor isReady has run on this engine; the
     * unit id reported is the one the manager passes in.
     */
    @Override
    public void notifyLoaded(String adunitId) {
        if (TextUtils.isEmpty(slotId)) {
            return;
        }
        if (getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.ADMOB_REWARD.toString(), adunitId);
        }
    }
}
