/*
 * Loads an interstitial for a slot by working down the slot's configured sequence flow, one entry
 * at a time. loadInterstitial checks the listener, config, slot and flow list, then calls tryFlow
 * at index 0. tryFlow builds the engine for that entry; on an unknown dsp name, an engine error or
 * an exception from loadAd, it recurses with index + 1 until an engine loads or the list runs out.
 * A loaded ad goes to the caller's listener and into InterstitialAdCache, and the same engine's
 * later close, click and open events are reported and forwarded.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.InterAdLoadListener;
import mobi.melvono.base.InterstitialAdData;
import mobi.melvono.base.OrzManager;

public class AdLoader2 {
    public static void loadInterstitial(String slotId, final InterAdLoadListener listener) {
        final Context context = ComponentHolder.getContext();
        // This check runs before any reporting, so a null listener throws before the "try" event
        // is sent.
        if (listener == null) {
            throw new NullPointerException(" InterAdLoadListener is null");
        }
        AdEventReporter.reportInterstitialLoadStart(slotId, "try");

        AdConfigBean adConfig = AdConfigHolder.getConfig();

        if (adConfig == null) {
            listener.onError(slotId, "no config");
            LocalLog.d("OperateAd ad config is null!");
            return;
        }

        final AdConfigBean.SlotConfig slot = adConfig.getSlotById(slotId);

        if (slot == null) {
            listener.onError(slotId, "slot config not found");
            LocalLog.d("OperateAd ad config slotId is null!");
            return;
        }
        // When adUp is set, the token from OrzManager is compared with the one SignUtil builds for
        // this context. A mismatch ends the process; otherwise the code only logs and loading goes
        // on.
        if (AdConfigHolder.adUp) {
            if (!OrzManager.testJ(context).equals(SignUtil.buildToken(context))) {
                System.exit(1);
            }
            LocalLog.d("adup is true, close current ad" );
        }
        // The "closed" start event is sent only for a disabled slot. The other early exits report
        // nothing beyond "try".
        if (!slot.isOpenStatus()) {
            listener.onError(slotId, "slot not enable");
            LocalLog.d("OperateAd slotId is not enable slotId:" + slotId);
            AdEventReporter.reportInterstitialLoadStart(slotId, "closed");
            return;
        }
        final List<AdConfigBean.SequenceFlowItem> flowList = slot.getSequenceFlow();
        // An empty list ends the load before the "start" event and before any engine is created.
        if (flowList.isEmpty()) {
            listener.onError(slotId, "no sequence flow");
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return;
        }

        AdEventReporter.reportInterstitialLoadStart(slotId, "start");

        tryFlow(context, slot, flowList, 0, listener, null);
    }

    /**
     * errorMsg is the error from the previous step. It is used only as the fallback text when an
     * engine calls onError(null). Each failed entry adds one level of recursion, and each retry
     * runs on whatever thread the failing engine calls back on.
     */
    public static void tryFlow(final Context context, final AdConfigBean.SlotConfig slot,
                        final List<AdConfigBean.SequenceFlowItem> flowItems, final int flowIndex,
                        final InterAdLoadListener listener, final String errorMsg) {
        final String slotId = slot.getSlotId();
        slot.getSlotName();

        // Stepping past the end is the normal exit when every entry failed. With 3 entries that
        // all fail, the call with index 3 reports "no fill" with idx "3" and calls onError once.
        if (flowIndex < 0 || flowIndex >= flowItems.size()) {
            listener.onError(slotId, "flow no ad filled");
            LocalLog.d("OperateAdByEngine flow no ad filled " + " slotId:"
                    + slotId + " flow:" + flowIndex);
            AdEventReporter.reportInterstitialLoadSequenceFailed(slotId, String.valueOf(flowIndex), "no fill");
            return;
        }

        final AdConfigBean.SequenceFlowItem flowItem = flowItems.get(flowIndex);
        final String dspName = flowItem.getDspName();
        // An entry with no dsp name stops the whole sequence instead of skipping ahead, unlike an
        // unrecognised name below.
        if (TextUtils.isEmpty(dspName)) {
            listener.onError(slotId, "dsp name is empty");
            LocalLog.d("OperateAdByEngine flow dspName is empyt" + " slotId:"
                    + slotId + " flow:" + flowIndex);
            AdEventReporter.reportInterstitialLoadSequenceFailed(slotId, String.valueOf(flowIndex), "dsp name is empty");
            return;
        }

        LocalLog.d("OperateAdByEngine create Ad Engine slotId:" + slotId + " dspName:" + dspName);
        AdEngine engine = AdEngineFactory.createEngine(context, dspName, flowItem);
        // An unknown name is skipped: the failure is reported and the next index is tried, without
        // load-error or platform-error events.
        if (engine == null) {
            LocalLog.d("OperateAdByEngine flow unknown platform name" + " slotId:"
                    + slotId + " flow:" + flowIndex);
            AdEventReporter.reportInterstitialLoadSequenceFailed(slotId, String.valueOf(flowIndex), "unknown dsp name:" + dspName);
            tryFlow(context, slot, flowItems, flowIndex + 1, listener, "unknow dsp name");
            return;
        }
        engine.getDspType();
        // One UUID per attempt links this engine's click and show events together as their bid id.
        final String sessionId = UrlBuilder.randomUuid();
        //op on engine
        LocalLog.d("OperateAdByEngine flow start operate " + " adUnitId:"
                + slotId + " flow:" + flowIndex);
        AdEventReporter.reportInterstitialStartLoadSequence(slotId, String.valueOf(flowIndex), dspName, flowItem.getAdUnitId());
        try {
            engine.loadAd(slotId, new AdEngine.AdListener2() {
                @LocalLogTag("InterstitialAdController")
                @Override
                public void onError(String err) {
                    // A null error from the engine falls back to the message handed into this
                    // step. At index 0 that message is null.
                    String error = err;
                    if (err != null) {
                        LocalLog.w(err);
                    } else {
                        error = errorMsg;
                    }

                    LocalLog.d("OperateAdByEngine flow OperateAd onError" + " slotId:" + slotId + " flow:" + flowIndex);
                    AdEventReporter.reportInterstitialLoadError(slotId, String.valueOf(flowIndex), error, flowItem.getAdUnitId());
                    AdEventReporter.reportPlatformError(slotId, dspName, flowIndex, error, flowItem.getAdUnitId());
                    tryFlow(context, slot, flowItems, flowIndex + 1, listener, error);
                }

                @Override
                public void onLoaded(InterstitialAdData ad) {
                    LocalLog.d("OperateAdByEngine flow OperateAd loaded" + " slotId:" + slotId + " flow:" + flowIndex);
                    AdEventReporter.reportInterstitialLoadLoaded(slotId, String.valueOf(flowIndex), dspName, flowItem.getAdUnitId());

                    // The listener is told before the ad is cached, so reading InterstitialAdCache
                    // inside onAdLoaded will not find this ad yet. put replaces any earlier ad for
                    // the slot.
                    listener.onAdLoaded(slotId, ad);
                    InterstitialAdCache.getInstance().put(slotId, ad);
                }

                @Override
                public void onAdClosed() {
                    LocalLog.d("OperateAdByEngine flow OperateAd closed" + " slotId:" + slotId + " flow:" + flowIndex);
                    AdEventReporter.reportInterstitialLoadClosed(slotId, String.valueOf(flowIndex), dspName, flowItem.getAdUnitId());
                    listener.onAdClosed(slotId);
                }

                @Override
                public void onClicked() {
                    LocalLog.d("OperateAdByEngine flow OperateAd clicked" + " slotId:" + slotId + " flow:" + flowIndex);
                    AdInfoCenter.getInstance().reportData("ares_med_click");
                    AdEventReporter.reportInterstitialLoadClicked(slotId, String.valueOf(flowIndex), dspName, flowItem.getAdUnitId(), sessionId);
                    listener.onAdClicked(slotId);
                }

                @Override
                public void onOpened() {
                    LocalLog.d("OperateAdByEngine flow OperateAd opened" + " slotId:" + slotId + " flow:" + flowIndex);
                    // Opening is treated as the impression: the info is stored in AdInfoCenter and
                    // the show event is reported. The caller's listener gets no callback here.
                    String outPlatformName = UrlBuilder.matchPlatform(dspName);
                    Map<String, String> adInfo = new HashMap<>();
                    adInfo.put("platform", outPlatformName);
                    adInfo.put("type", "interstitial");
                    adInfo.put("sessionid", sessionId);
                    adInfo.put("action", "ares_med_impression");
                    AdInfoCenter.getInstance().setAdInfo(adInfo);
                    AdEventReporter.reportInterstitialShow(slotId, dspName, flowItem.getAdUnitId(), sessionId);
                }
            });
        }catch (Exception e) {
            // engine loadAd error
            AdEventReporter.reportInterstitialLoadError(slotId, String.valueOf(flowIndex),"exception", flowItem.getAdUnitId());
            // An exception thrown synchronously by loadAd counts as a failure of this entry. The
            // next entry gets the exception message as its fallback error, and no platform-error
            // event is sent.
            LocalLog.w("load ad failed, try to load next flow");
            tryFlow(context, slot, flowItems, flowIndex + 1, listener, e.getMessage());
        }
    }
}
