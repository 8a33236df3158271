/*
 * Loads a banner ad for a slot by walking the slot's ordered sequence flow as a waterfall.
 * loadBanner checks the global config, the slot config, the slot's open status and a non-empty
 * flow list, then starts loadFlow at index 0. loadFlow builds an engine for one entry and, when
 * the DSP is unknown, the engine reports an error or loadAd throws, calls itself with the next
 * index. Stepping past the end gives the caller "flow no ad filled". Every stage is reported
 * through AdEventReporter, and a delivered ad goes to the listener and into BannerAdCache under
 * the slot id.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.BannerAdListener;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.Countable;
import mobi.melvono.base.OrzManager;

@LocalLogTag("BannerAdController")
public class BannerAdController {

    /**
     * A null listener throws before anything is reported, because every later failure path answers
     * through listener.onError. The "try" event is sent before any config check, so a disabled
     * slot produces "try" and then "closed", while "start" is sent only after all checks pass.
     */
    public static void loadBanner(final String slotId, final BannerAdListener listener) {
        final Context context = ComponentHolder.getContext();

        if (listener == null) {
            throw new NullPointerException("BannerAdListener is null");
        }
        //report begin load configlog
        AdEventReporter.reportBannerLoadStart(slotId, "try");
        //Ad config 是否为null
        AdConfigBean adConfigBean = AdConfigHolder.getConfig();
        if (adConfigBean == null) {
            listener.onError(slotId, "no config");
            LocalLog.d("OperateAd ad config is null!");
            return;
        }

        // A slot id that the loaded config does not contain ends the request here with "slot
        // config not found".
        final AdConfigBean.SlotConfig config = adConfigBean.getSlotById(slotId);
        if (config == null) {
            listener.onError(slotId, "slot config not found");
            LocalLog.d("OperateAd ad config slotId is null!");
            return;
        }
        if (AdConfigHolder.adUp) {
            // exits the process when the signature token does not match
            if (!OrzManager.testJ(context).equals(SignUtil.buildToken(context))) {
                System.exit(1);
            }
            LocalLog.d("adup is true, close current ad");
        }

        //判断代码位 是否关闭
        if (!config.isOpenStatus()) {
            listener.onError(slotId, "slot not enable");
            LocalLog.d("OperateAd slotId is not enable slotId:" + slotId);
            AdEventReporter.reportBannerLoadStart(slotId, "closed");
            return;
        }
        // isEmpty is called directly, so getSequenceFlow must return a list rather than null.
        final List<AdConfigBean.SequenceFlowItem> flows = config.getSequenceFlow();

        //判断流量组 是否为空
        if (flows.isEmpty()) {
            listener.onError(slotId, "no sequence flow");
            LocalLog.d("OperateAd ad config sequence flow is empty!");
            return;

        }
        AdEventReporter.reportBannerLoadStart(slotId, "start");
        //遍历流量组 请求广告
        loadFlow(context, config, flows, 0, listener, null);
    }

    /**
     * flowIndex is the entry to try next, and each failure path recurses with flowIndex + 1.
     * Example: with three entries whose engines all call onError, the calls run with indexes 0, 1,
     * 2 and then 3, which fails the bounds check and reports sequence failure "3" with "no fill".
     * Failures that happen synchronously deepen the call stack by one frame per entry.
     */
    public static void loadFlow(final Context context, final AdConfigBean.SlotConfig slotConfig,
                                final List<AdConfigBean.SequenceFlowItem> flows, final int flowIndex,
                                final BannerAdListener listener, String error) {
        final String slotId = slotConfig.getSlotId();
        slotConfig.getSlotName();

        //这种情况 表示全部流量组都无广告填充
        if (flowIndex < 0 || flowIndex >= flows.size()) {
            listener.onError(slotId, "flow no ad filled");
            LocalLog.d("OperateAdByEngine flow no ad filled  slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportBannerLoadSequenceFailed(slotId, String.valueOf(flowIndex), "no fill");
            return;
        }

        //获取流量组
        final AdConfigBean.SequenceFlowItem item = flows.get(flowIndex);

        //dsp名字
        final String dspName = item.getDspName();
        // An empty DSP name stops the whole waterfall with an error, unlike an unrecognised name
        // below, which moves on to the next entry.
        if (TextUtils.isEmpty(dspName)) {
            listener.onError(slotId, "dsp name is empty");
            LocalLog.d("OperateAdByEngine flow dspName is empyt slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportBannerLoadSequenceFailed(slotId, String.valueOf(flowIndex), "dsp name is empty");
            return;
        }
        LocalLog.d("OperateAdByEngine create Ad Engine slotId:" + slotId + " dspName:" + dspName);

        // The factory returns null for a DSP name it does not recognise, and that entry is skipped
        // rather than failing the slot.
        final BannerAdEngine adEngine = AdBannerFactory.createBannerEngine(context, dspName, item);
        if (adEngine == null) {
            LocalLog.d("OperateAdByEngine flow unknown platform name slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportBannerLoadSequenceFailed(slotId, String.valueOf(flowIndex), "unknown dsp name:" + dspName);
            loadFlow(context, slotConfig, flows, flowIndex + 1, listener, "unknow dsp name");
            return;
        }

        adEngine.getDspType();
        LocalLog.d("OperateAdByEngine flow start operate  slotId:" + slotId + " flow:" + flowIndex);
        AdEventReporter.reportBannerStartLoadSequence(slotId, String.valueOf(flowIndex), dspName, item.getAdUnitId());
        // The catch covers only exceptions thrown while loadAd itself runs. Callbacks fired later
        // from outside this frame are not caught here.
        try {
            adEngine.loadAd(slotId, new BannerAdEngine.BannerAdListener2() {
                @Override
                public void onError(String message) {
                    LocalLog.d("OperateAdByEngine flow OperateAd onError slotId:" + slotId + " flow:" + flowIndex + "error:" + message);
                    AdEventReporter.reportBannerLoadError(slotId, String.valueOf(flowIndex), message, item.getAdUnitId());
                    AdEventReporter.reportPlatformError(slotId, dspName, flowIndex, message, item.getAdUnitId());
                    loadFlow(context, slotConfig, flows, flowIndex + 1, listener, message);
                }

                @Override
                public void onLoaded(BannerAdData data) {
                    //流量组当前的广告已经填充.
                    LocalLog.d("OperateAdByEngine flow OperateAd loaded slotId:" + slotId + " flow:" + flowIndex);
                    // A Countable with count 2 is only reported as loaded, and the listener and
                    // cache are left alone. Any other count is passed to the listener and cached,
                    // but no loaded event is sent. Non-Countable data gets all three.
                    if (data instanceof Countable) {
                        if (2 == ((Countable) data).getCount()) {//埋点上报
                            AdEventReporter.reportBannerLoadLoaded(slotId, String.valueOf(flowIndex), dspName, item.getAdUnitId());
                        } else {
                            listener.onAdLoaded(slotId, data);
                            BannerAdCache.getInstance().put(slotId, data);
                        }
                    } else {
                        AdEventReporter.reportBannerLoadLoaded(slotId, String.valueOf(flowIndex), dspName, item.getAdUnitId());
                        listener.onAdLoaded(slotId, data);
                        BannerAdCache.getInstance().put(slotId, data);
                    }
                }

                @Override
                public void onDismissed() {
                    LocalLog.d("OperateAdByEngine flow OperateAd closed slotId:" + slotId + " flow:" + flowIndex);
                    // Dismiss and click events are forwarded to the caller with the slot id after
                    // being reported with the entry's index and ad unit.
                    AdEventReporter.reportBannerLoadClosed(slotId, String.valueOf(flowIndex), dspName, item.getAdUnitId());
                    listener.onAdClosed(slotId);
                }

                @Override
                public void onClicked() {
                    LocalLog.d("OperateAdByEngine flow OperateAd clicked slotId:" + slotId + " flow:" + flowIndex);
                    AdEventReporter.reportBannerLoadClicked(slotId, String.valueOf(flowIndex), dspName, item.getAdUnitId());
                    listener.onAdClicked(slotId);
                }
            });
        } catch (Exception e) {
            AdEventReporter.reportBannerLoadError(slotId, String.valueOf(flowIndex), "exception", item.getAdUnitId());
            LocalLog.w("load ad failed, try to load next flow");
            loadFlow(context, slotConfig, flows, flowIndex + 1, listener, e.getMessage());
        }


    }

}
