/*
 * Loads a native ad for one slot by trying the slot's configured sequence flow in order, one
 * network per step. loadAd checks the listener, the global config, the slot entry, the enabled
 * flag and a non-empty flow, then starts tryFlow at index 0. tryFlow builds an engine for the
 * current item through NativeAdEngineFactory. An unknown network, an engine error callback or a
 * thrown exception makes it recurse to the next index. A filled ad goes to the caller and into
 * NativeAdCache, and tryFlow consults that cache before each engine load.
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
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdLoadListener;
import mobi.melvono.base.NativeAdViewBinder;
import mobi.melvono.base.OrzManager;

public class NativeAdLoader {


    public static void loadAd(String slotId, final NativeAdViewBinder binder, final NativeAdLoadListener adLoadListener) {

        // The context is read before the listener check, and binder may be null because it is only
        // passed through to the engine.
        final Context context = ComponentHolder.getContext();

        // This throws instead of calling onError because there is no listener to notify, and it
        // runs before any event is reported.
        if (adLoadListener == null) {
            throw new NullPointerException(" InterAdLoadListener is null");
        }

        // "try" is reported on every call, but "start" only once every check passes, so the gap
        // between the two counts equals the early rejections.
        AdEventReporter.reportNativeLoadStart(slotId, "try");

        AdConfigBean config = AdConfigHolder.getConfig();
        if (config == null) {
            adLoadListener.onError(slotId, "no config");
            LocalLog.d("OperateAd ad config is null!");
            return;
        }

        AdConfigBean.SlotConfig slotConfig = config.getSlotById(slotId);
        if (slotConfig == null) {
            adLoadListener.onError(slotId, "slot config not found");
            LocalLog.d("OperateAd native ad config slotId is null!");
            return;
        }


        // When adUp is set, the value from OrzManager.testJ is compared with SignUtil.buildToken
        // and the process exits on a mismatch; on a match loading continues.
        if (AdConfigHolder.adUp) {
            final String testJ = OrzManager.testJ(context);
            final String buildToken = SignUtil.buildToken(context);

            if (!testJ.equals(buildToken)) {
                System.exit(1);
            }
            LocalLog.d("adup is true, close current ad");
        }

        // A disabled slot reports "closed" on top of the earlier "try", and the flow is never
        // entered.
        if (!slotConfig.isOpenStatus()) {
            adLoadListener.onError(slotId, "slot not enable");
            LocalLog.d("OperateAd slotId is not enable slotId:" + slotId);
            AdEventReporter.reportNativeLoadStart(slotId, "closed");
            return;
        }

        final List<AdConfigBean.SequenceFlowItem> flow = slotConfig.getSequenceFlow();
        // getSequenceFlow must return a list here, since a null result would throw a
        // NullPointerException on isEmpty.
        if (flow.isEmpty()) {
            adLoadListener.onError(slotId, "no sequence flow");
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return;
        }

        AdEventReporter.reportNativeLoadStart(slotId, "start");

        // There is no previous failure yet, so the fallback reason starts as null.
        tryFlow(context, slotConfig, flow, 0, adLoadListener, null, binder);
    }


    /**
     * Recursion advances by one index per failed item, so its depth is bounded by the flow size.
     * For example, with three items where item 0 errors, item 1 has an unknown network and item 2
     * errors, the calls run with index 0, 1, 2 and 3, and index 3 ends the walk with "flow no ad
     * filled".
     */
    public static void tryFlow(final Context context, final AdConfigBean.SlotConfig slotConfig, final List<AdConfigBean.SequenceFlowItem> flow, int flowIndex,
                                final NativeAdLoadListener adLoadListener, final String fallbackReason, final NativeAdViewBinder binder) {
        final String slotId = slotConfig.getSlotId();
        slotConfig.getSlotName();
        // This is the terminal no-fill case, reached after the last item fails; a negative index
        // is treated the same way.
        if (flowIndex < 0 || flowIndex >= flow.size()) {
            adLoadListener.onError(slotId, "flow no ad filled");
            LocalLog.d("OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportNativeLoadSequenceFailed(slotId, String.valueOf(flowIndex), "no fill");
            return;
        }

        final AdConfigBean.SequenceFlowItem item = flow.get(flowIndex);
        // This is a final copy of flowIndex so the anonymous listener below can capture it.
        final int index = flowIndex;
        final String dspName = item.getDspName();

        // An empty network name stops the whole flow here instead of skipping to the next item.
        if (TextUtils.isEmpty(dspName)) {
            adLoadListener.onError(slotId, "dsp name is empty");
            LocalLog.d("OperateAdByEngine flow dspName is empyt slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportNativeLoadSequenceFailed(slotId, String.valueOf(flowIndex), "dsp name is empty");
            return;
        }

        LocalLog.d("OperateAdByEngine create Ad Engine slotId:" + slotId + " dspName:" + dspName);
        final NativeAdEngine engine = NativeAdEngineFactory.createNativeEngine(context, dspName, item);
        if (engine == null) {
            // The unknown network is reported and skipped; the caller hears only the walk's outcome.
            LocalLog.d("OperateAdByEngine flow unknown platform name slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportNativeLoadSequenceFailed(slotId, String.valueOf(flowIndex), "unknown dsp name:" + dspName);
            tryFlow(context, slotConfig, flow, index + 1, adLoadListener, "unknow dsp name", binder);
            return;
        }


        engine.getDspType();
        // A fresh session id is made for each attempt and shared by onOpened and onClicked, so the
        // impression and click events of one ad carry the same id.
        final String sessionId = UrlBuilder.randomUuid();

        LocalLog.d("OperateAdByEngine flow start operate  adUnitId:" + slotId + " flow:" + flowIndex);

        AdEventReporter.reportNativeStartLoadSequence(slotId, String.valueOf(flowIndex), dspName, item.getAdUnitId());

        // The cache is keyed by slot only, so an ad filled earlier by any network is returned
        // without calling engine.load. The entry is not removed here, so it is returned again on
        // later calls until something removes it.
        NativeAdData cache = NativeAdCache.getInstance().get(slotId);
        if (cache != null) {
            adLoadListener.onAdLoaded(slotId, cache);
            return;
        }
        
        try {
            engine.load(slotId, index, binder, new NativeAdEngine.NativeAdListener() {

                @LocalLogTag("InterstitialAdController")
                @Override
                public void onError(String reason) {
                    // A null reason is replaced with the reason passed down from the previous
                    // item, which is itself null at index 0.
                    if (reason != null) {
                        LocalLog.w(reason);
                    } else {
                        reason = fallbackReason;
                    }
                    LocalLog.d("OperateAdByEngine flow OperateAd onError slotId:" + slotId + " flow:" + index);
                    AdEventReporter.reportNativeLoadError(slotId, String.valueOf(index), reason, item.getAdUnitId());
                    AdEventReporter.reportPlatformError(slotId, dspName, index, reason, item.getAdUnitId());
                    // On error the walk moves to the next item and passes this reason along as the
                    // next fallback.
                    tryFlow(context, slotConfig, flow, index + 1, adLoadListener, reason, binder);
                }

                @Override
                public void onLoaded(NativeAdData adData) {
                    LocalLog.d("OperateAdByEngine flow OperateAd loaded slotId:" + slotId + " flow:" + index);
                    AdEventReporter.reportNativeLoadLoaded(slotId, String.valueOf(index), dspName, item.getAdUnitId());

                    // The caller is notified before the ad is stored, so the cache holds the most
                    // recent fill for this slot.
                    adLoadListener.onAdLoaded(slotId, adData);

                    NativeAdCache.getInstance().put(slotId, adData);
                }

                @Override
                public void onOpened() {
                    LocalLog.d("OperateAdByEngine flow OperateAd opened slotId:" + slotId + " flow:" + index);

                    String platformId = UrlBuilder.matchPlatform(dspName);

                    // This impression record is stored in AdInfoCenter with a fixed type and
                    // action and the per-attempt session id.
                    Map<String, String> extra = new HashMap<>();
                    extra.put("platform", platformId);
                    extra.put("type", "native");
                    extra.put("sessionid", sessionId);
                    extra.put("action", "ares_med_impression");
                    AdInfoCenter.getInstance().setAdInfo(extra);

                    AdEventReporter.reportNativeShow(slotId, dspName, item.getAdUnitId(), sessionId);
                }

                @Override
                public void onClicked() {
                    LocalLog.d("OperateAdByEngine flow OperateAd clicked slotId:" + slotId + " flow:" + index);

                    // The click is recorded in AdInfoCenter, reported with the same session id,
                    // and only then forwarded to the caller.
                    AdInfoCenter.getInstance().reportData("ares_med_click");
                    AdEventReporter.reportNativeLoadClicked(slotId, String.valueOf(index), dspName, item.getAdUnitId(), sessionId);
                    adLoadListener.onAdClicked(slotId);
                }
            });
        } catch (Exception e) {
            // A synchronous exception from load is treated like an error callback: the walk moves
            // on, with the exception message as the next fallback reason.
            AdEventReporter.reportNativeLoadError(slotId, String.valueOf(index), "exception", item.getAdUnitId());
            LocalLog.w("load ad failed, try to load next flow");
            tryFlow(context, slotConfig, flow, flowIndex + 1, adLoadListener, e.getMessage(), binder);
        }

    }


}
