/*
 * Drives Fyber rewarded video for one flow item through the shared Fyber manager. load checks that
 * the manager is initialized, starting it if not. It then either reports an ad that is already
 * available, or starts a fetch and registers the engine under defaultTag so the manager's status
 * listener can find it when the fetch ends. show records the engine as the manager's pending show
 * before displaying, and notifyLoaded tells the load listener and reports the load.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.heyzap.sdk.ads.IncentivizedAd;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("FyberRewardAdEngine")
public class FyberRewardAdEngine extends RewardAdEngine {
    /**
     * The tag the engine is registered under; the manager finds the engine only for status events
     * whose tag equals this value.
     */
    public static String defaultTag = "default";

    public FyberRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem item, AdLoadListener adLoadListener, AdShowListener adShowListener) {
        super(context, item, adLoadListener, adShowListener);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FYBER_REWARD;
    }

    @Override
    public boolean load(String slotId, int flow) {
        this.slotId = slotId;
        this.flowIndex = flow;
        // When the SDK is not started, this load fails at once and init is started, so only a
        // later load can succeed.
        if (!FyberRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init " + " slotId:" + slotId + " flow:" + flow);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flow),
                    " dsp not init " + " dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());

            FyberRewardAdManager.getInstance().init();
            return false;
        }
        // An ad that is already available is reported at once with the flow item's unit id;
        // otherwise the result arrives later through the manager.
        if (isReady(slotId)) {
            notifyLoaded(getAdConfig().getAdUnitId());
            return true;
        }
        return false;
    }
    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        // Not a pure check: when no ad is available it starts a fetch and, if there is a load
        // listener, registers the engine, then returns false.
        if (IncentivizedAd.isAvailable()) {
            return true;
        }
        AdEventReporter.reportRewardRequest(DspType.FYBER_REWARD.toString(), "load");
        IncentivizedAd.fetch();
        if (getLoadListener() != null) {
            FyberRewardAdManager.getInstance().register(defaultTag, this);
        }
        return false;

    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        // Set before display so the show, hide and failure callbacks find this engine and slot.
        FyberRewardAdManager.getInstance().pendingShow = new Pair<>(slotId, this);
        AdEventReporter.reportRewardRequestShow(DspType.FYBER_REWARD.toString());
        IncentivizedAd.display(ComponentHolder.getNoDisplayActivity());
    }


    @Override
    public void notifyLoaded(String unitId) {
        // Nothing is reported until a slot id has been set, and only while a load listener exists.
        if (TextUtils.isEmpty(slotId) || getLoadListener() == null) {
            return;
        }
        getLoadListener().onLoad(slotId);

        AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex,
                DspType.FYBER_REWARD.toString(), unitId);
    }
}
