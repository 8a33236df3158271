/*
 * Runs one rewarded-ad operation (load, readiness check or show) for a slot across its sequence
 * flow. runAction checks the listener needed for the operation, validates config, slot and enabled
 * state, clears AdInfoCenter's cache, then calls runFlow at index 0. runFlow builds a
 * RewardAdEngine for the current item and performs the operation, moving to the next item when the
 * network is unknown, not ready, failed to load or threw. Both listeners are handed to the engine,
 * and errors go to whichever listeners are non-null.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.OrzManager;

@LocalLogTag("RewardAdController")
public class RewardAdController {

    public static boolean runAction(Context context, final String slotId, AdLoadListener adLoadListener, AdShowListener adShowListener, RewardAdEngine.ActionType operateType) {
        // Only the listener the operation needs is required; ACTION_ISREADY needs neither, so both
        // may be null for it.
        switch (operateType) {
            case ACTION_LOAD:
                if (adLoadListener == null) {
                    throw new NullPointerException("adLoadListener is null");
                }
                break;
            case ACTION_ISREADY:
                break;
            case ACTION_SHOW:
                if (adShowListener == null) {
                    throw new NullPointerException("adShowListener is null");
                }
                break;
        }

        AdEventReporter.reportRewardOperateStart(slotId, "try", operateType.toString());

        AdConfigBean config = AdConfigHolder.getConfig();
        if (config == null) {
            // Each failure is sent to both listeners when present, so a caller that passed both
            // hears about it twice.
            if (adLoadListener != null) {
                adLoadListener.onError(slotId, "no config");
            }
            if (adShowListener != null) {
                adShowListener.onError(slotId, "no config");
            }
            LocalLog.d("OperateAd ad config is null!");
            return false;
        }
        AdConfigBean.SlotConfig slotConfig = config.getSlotById(slotId);
        if (slotConfig == null) {
            if (adLoadListener != null) {
                adLoadListener.onError(slotId, "slot config not found");
            }
            if (adShowListener != null) {
                adShowListener.onError(slotId, "slot config not found");
            }
            LocalLog.d("OperateAd ad config adUnitId is null!" + slotId);
            return false;
        }

        // When adUp is set, a token mismatch between OrzManager.testJ and SignUtil.buildToken
        // exits the process; otherwise the operation continues.
        if (AdConfigHolder.adUp) {
            final String testJ = OrzManager.testJ(context);
            final String buildToken = SignUtil.buildToken(context);

            if (!testJ.equals(buildToken)) {
                System.exit(1);
            }
            LocalLog.d("adup is true, close current ad");
        }

        // A disabled slot reports "closed" after "try" and returns false without touching any
        // engine.
        if (!slotConfig.isOpenStatus()) {
            if (adLoadListener != null) {
                adLoadListener.onError(slotId, "slot not enable");
            }
            if (adShowListener != null) {
                adShowListener.onError(slotId, "slot not enable");
            }
            LocalLog.d("OperateAd adUnitId is not enable adUnitId:" + slotId);
            AdEventReporter.reportRewardOperateStart(slotId, "closed", operateType.toString());
            return false;
        }

        List<AdConfigBean.SequenceFlowItem> flow = slotConfig.getSequenceFlow();
        if (flow.isEmpty()) {
            if (adLoadListener != null) {
                adLoadListener.onError(slotId, "no sequence flow");
            }
            if (adShowListener != null) {
                adShowListener.onError(slotId, "no sequence flow");
            }
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return false;
        }

        // AdInfoCenter's cache is cleared before every operation that passes validation, including
        // readiness checks.
        AdInfoCenter.getInstance().clearCache();

        AdEventReporter.reportRewardOperateStart(slotId, "start", operateType.toString());

        return runFlow(context, slotConfig, 0, adLoadListener, adShowListener, null, operateType);
    }

    /**
     * The flow is re-read from slotConfig on each step instead of being passed in. failReason is
     * the reason the previous item was passed over.
     */
    private static boolean runFlow(
            Context context,
            final AdConfigBean.SlotConfig slotConfig,
            final int flowIndex,
            final AdLoadListener adLoadListener,
            final AdShowListener adShowListener,
            String failReason,
            RewardAdEngine.ActionType operateType) {

        final String slotId = slotConfig.getSlotId();
        List<AdConfigBean.SequenceFlowItem> flow = slotConfig.getSequenceFlow();
        // Past the last item the show listener is told ("flow no ad show"); the load listener is
        // told too, unless the last item started a load whose result comes later ("ad not ready").
        if (flowIndex < 0 || flowIndex >= flow.size()) {
            if (adShowListener != null) {
                adShowListener.onError(slotId, "flow no ad show");
            }
            if (adLoadListener != null && !"ad not ready".equals(failReason)) {
                adLoadListener.onError(slotId, "flow no ad filled");
            }
            LocalLog.d("OperateAdByEngine flow no ad filled  adUnitId:" + slotId);
            return false;
        }

        final AdConfigBean.SequenceFlowItem item = flow.get(flowIndex);
        final String dspName = item.getDspName();

        // An empty network name ends the operation here instead of moving on to the next item.
        if (TextUtils.isEmpty(dspName)) {
            if (adLoadListener != null) {
                adLoadListener.onError(slotId, "dsp name is empty");
            }
            if (adShowListener != null) {
                adShowListener.onError(slotId, "dsp name is empty");
            }
            LocalLog.d("OperateAdByEngine flow dspName is empyt adUnitId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), "dsp name is empty", operateType.toString());
            return false;
        }

        LocalLog.d("OperateAdByEngine create Ad Engine adUnitId:" + slotId + " dspName:" + dspName
                + "  flow: " + flowIndex);
        final RewardAdEngine engine = RewardAdEngineFactory.createRewardEngine(context, dspName, item, adLoadListener, adShowListener);
        if (engine == null) {
            LocalLog.d("OperateAdByEngine flow unknown dsp name adUnitId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), "unknown dsp name:" + dspName, operateType.toString());
            // The unknown network is reported and skipped; the listeners hear only the walk's outcome.
            return runFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener, "unknown dsp name", operateType);
        }

        {
            LocalLog.d(
                    "OperateAdByEngine Ad Engine start operate, key:" + item.getAdUnitId()
                            + " operate:" + operateType.toString()
                            + "  adUnitId:" + slotId + " dspName:" + dspName
                            + " flow:" + flowIndex
            );

            AdEventReporter.reportRewardStartOperateSequence(slotId, String.valueOf(flowIndex), dspName, item.getAdUnitId(), operateType.toString());
        }

        // Only ACTION_ISREADY can return true. A successful load or show breaks out and reaches
        // the final return false, so those callers learn the outcome through the listeners handed
        // to the engine.
        try {
            switch (operateType) {
                case ACTION_LOAD:
                    boolean loaded = engine.load(slotId, flowIndex);
                    if (!loaded) {
                        LocalLog.d("OperateAdByEngine ad is not ready, load next flow  adUnitId:" + slotId + " flow:" + flowIndex);
                        // A load that reports false moves on to the next item; the operation type
                        // is passed explicitly but equals the current one.
                        return runFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener, "ad not ready", RewardAdEngine.ActionType.ACTION_LOAD);
                    }
                    break;
                case ACTION_ISREADY:
                    boolean ready = engine.isReady(slotId);
                    if (ready) {
                        return true;
                    }
                    return runFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener, "no ready", RewardAdEngine.ActionType.ACTION_ISREADY);
                case ACTION_SHOW:
                    // Show first checks readiness on this item's engine, so an unready network is
                    // skipped instead of being shown.
                    boolean isReady = engine.isReady(slotId);
                    if (isReady) {
                        engine.show(slotId);
                        break;
                    } else {
                        LocalLog.d("OperateAdByEngine show ad failed, load next flow  adUnitId:" + slotId + " flow:" + flowIndex);
                        return runFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener, "ad not ready", RewardAdEngine.ActionType.ACTION_SHOW);
                    }
            }
        } catch (Exception e) {
            LocalLog.w("OperateAdByEngine operate Ad failed, adUnitId: " + slotId
                    + " flow: " + flowIndex + " operate: " + operateType.toString() + " crash with " + e.getMessage());
            // An exception from any operation moves to the next item with the same operation type,
            // so one failing network does not end the flow.
            switch (operateType) {
                case ACTION_LOAD:
                    return runFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener, "crash", RewardAdEngine.ActionType.ACTION_LOAD);
                case ACTION_ISREADY:
                    return runFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener, "crash", RewardAdEngine.ActionType.ACTION_ISREADY);
                case ACTION_SHOW:
                    return runFlow(context, slotConfig, flowIndex + 1, adLoadListener, adShowListener, "crash", RewardAdEngine.ActionType.ACTION_SHOW);
            }
        }

        return false;
    }

}
