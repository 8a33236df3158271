/*
 * Sends mediation analytics events through AnalyticsSdk under the fixed sdk name "mediation". Each
 * report method picks an event name and maps its own arguments onto the three generic positions of
 * sendEvent. Often it packs the flow index, error, platform and ad unit into a JSON string with
 * buildParams and puts that string in the last position. Every event also carries the segment id
 * of the current AdConfigBean, or null while no config is loaded.
 */
package com.ralrelio;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;

import mobi.selnoto.anay.lite.AnalyticsSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Template for ad event report.
 */
public class AdEventReporter {

    private static String sdkName = "mediation";
    /**
     * The parameter names are positional only: depending on the event, the same position carries a
     * slot id, a dsp name, a result string or a JSON blob. The config is read again on every call,
     * so a new segment id applies as soon as AdConfigHolder returns a new config.
     */
    public static void sendEvent(String event, String adId, String slotId, String requestId) {
        AdConfigBean config = AdConfigHolder.getConfig();

            // 会存在 config is null 的情况。。。。

        AnalyticsSdk.sendEvent(sdkName, event, adId, slotId, requestId, (null == config) ? null : config.getSegmentId());
    }
    /**
     * Takes a map of extra fields instead of three positional strings. requestId acts as a label
     * here; reportRewardInfo passes the literal "send_reward_info".
     */
    public static void sendAdEvent(String event, String requestId, Map<String, String> info) {
        AdConfigBean config = AdConfigHolder.getConfig();

        // 会存在 config is null 的情况。。。。

        AnalyticsSdk.sendAdEvent(sdkName, event, requestId, info, (null == config) ? null : config.getSegmentId());
    }

    public static void reportInit() {
        // Carries no identifiers, only the segment id taken from the config.
        sendEvent("storm_sdk_init", null, null, null);
    }

    public static void reportAdInfosFailed(String errorReason) {
        // The error reason travels in the first (adId) position.
        sendEvent("on_report_ad_infos_failed", errorReason, null, null);
    }

    public static void reportSyncConfig(String result, String errorReason) {
        // result goes in the adId position and errorReason in the slotId position.
        sendEvent("sdk_sync_config", result, errorReason, null);
    }

    public static void reportSyncGuideConfig(String result, String errorReason) {
        sendEvent("sdk_sync_guide_config", result, errorReason, null);
    }

    public static void reportPlatformError(String slotId, String dspName, int flowIndex, String errMsg, String adUnitId) {
        // The int index is turned into text so it can be stored under "idx". For example,
        // flowIndex 2 becomes idx "2" in the JSON, and the dsp name is sent both on its own and
        // inside the JSON as "platform".
        sendEvent("ad_platform_error", slotId, dspName, buildParams(dspName, adUnitId, String.valueOf(flowIndex), errMsg));
    }

    // interstitial 相关事件上报, 新的信息都用buildParams和buildParamsWithBidId写一个map到requestId里面
    public static void reportInterstitialLoadStart(String slotId, String flowState) {
        // flowState is a stage marker. AdLoader2 sends "try" on entry, "closed" for a disabled
        // slot and "start" once a flow list exists, so one load can emit this event twice.
        sendEvent("interstitial_ad_load_start", slotId, flowState, null);
    }

    public static void reportNativeLoadStart(String slotId, String flowState) {
        sendEvent("native_ad_load_start", slotId, flowState, null);
    }

    public static void reportInterstitialLoadSequenceFailed(String slotId, String flowIndex, String errMsg) {
        // Only idx and error are filled, so the JSON holds just those two plus the constant
        // g_sdkplatform entry.
        sendEvent("interstitial_ad_load_sequence_failed", slotId, null, buildParams(null, null, flowIndex, errMsg));
    }

    public static void reportNativeLoadSequenceFailed(String slotId, String flowIndex, String errMsg) {
        sendEvent("native_ad_load_sequence_failed", slotId, null, buildParams(null, null, flowIndex, errMsg));
    }

    public static void reportInterstitialStartLoadSequence(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("interstitial_ad_start_load_sequence", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportNativeStartLoadSequence(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("native_ad_start_load_sequence", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportInterstitialLoadLoaded(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("interstitial_ad_load_loaded", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportNativeLoadLoaded(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("native_ad_load_loaded", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportInterstitialLoadError(String slotId, String flowIndex, String errMsg, String adUnitId) {
        // The dsp name is left out of this JSON. AdLoader2 sends it separately through
        // reportPlatformError right after this event.
        sendEvent("interstitial_ad_load_error", slotId, null,
                buildParams(null, adUnitId, flowIndex, errMsg));
    }

    public static void reportNativeLoadError(String slotId, String flowIndex, String errMsg, String adUnitId) {
        sendEvent("native_ad_load_error", slotId, null, buildParams(null, adUnitId, flowIndex, errMsg));
    }

    public static void reportInterstitialShow(String slotId, String dspName, String adUnitId, String bidId) {
        // Show events have no flow index. The bid id, which AdLoader2 fills with its per-attempt
        // UUID, is added only when non-empty.
        sendEvent("interstitial_ad_show", slotId, null, buildParamsWithBidId(dspName, adUnitId, null, null, bidId));
    }

    public static void reportNativeShow(String slotId, String dspName, String adUnitId, String bidId) {
        sendEvent("native_ad_show", slotId, null, buildParamsWithBidId(dspName, adUnitId, null, null, bidId));
    }

    public static void reportInterstitialLoadClicked(String slotId, String flowIndex, String dspName, String adUnitId, String bidId) {
        sendEvent("interstitial_ad_load_clicked", slotId, null, buildParamsWithBidId(dspName, adUnitId, flowIndex, null, bidId));
    }

    public static void reportNativeLoadClicked(String slotId, String flowIndex, String dspName, String adUnitId, String bidId) {
        sendEvent("native_ad_load_clicked", slotId, null, buildParamsWithBidId(dspName, adUnitId, flowIndex, null, bidId));
    }

    public static void reportInterstitialLoadClosed(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("interstitial_ad_load_closed", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    /**
     * The banner events mirror the interstitial set, but their event names start with a capital
     * "Banner_".
     */
    public static void reportBannerLoadStart(String slotId, String flowState) {
        sendEvent("Banner_ad_load_start", slotId, flowState, null);
    }

    public static void reportBannerLoadSequenceFailed(String slotId, String flowIndex, String errMsg) {
        sendEvent("Banner_ad_load_sequence_failed", slotId, null, buildParams(null, null, flowIndex, errMsg));
    }

    public static void reportBannerStartLoadSequence(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("Banner_ad_start_load_sequence", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportBannerLoadLoaded(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("Banner_ad_load_loaded", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportBannerLoadError(String slotId, String flowIndex, String errMsg, String adUnitId) {
        sendEvent("Banner_ad_load_error", slotId, null, buildParams(null, adUnitId, flowIndex, errMsg));
    }

    public static void reportBannerLoadClicked(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("Banner_ad_load_clicked", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportBannerLoadClosed(String slotId, String flowIndex, String dspName, String adUnitId) {
        sendEvent("Banner_ad_load_closed", slotId, null, buildParams(dspName, adUnitId, flowIndex, null));
    }

    // reward 相关事件上报
    public static void reportRewardOperateStart(String slotId, String flowState, String opFlowType) {
        // Here opFlowType takes the last position. The reward sequence methods below put it in the
        // middle position and move the JSON params to the last one.
        sendEvent("reward_ad_operate_start", slotId, flowState, opFlowType);
    }

    public static void reportRewardOperateSequenceFailed(String slotId, String flowIndex, String errMsg, String opFlowType) {
        sendEvent("reward_ad_operate_sequence_failed", slotId, opFlowType, buildParams(null, null, flowIndex, errMsg));
    }

    public static void reportRewardStartOperateSequence(String slotId, String flowIndex, String dspName, String adUnitId, String opFlowType) {
        sendEvent("reward_ad_start_operate_sequence", slotId, opFlowType, buildParams(dspName, adUnitId, flowIndex, null));
    }

    public static void reportRewardLoadLoaded(String slotId, int flowIndex, String dspName, String adUnitId) {
        // Unlike the other loaded reporters, this one takes the flow index as an int and converts
        // it with String.valueOf.
        sendEvent("reward_ad_load_loaded", slotId, null, buildParams(dspName, adUnitId, String.valueOf(flowIndex), null));
    }

    public static void reportRewardShow(String slotId, String dspName, String adUnitId, String bidId) {
        sendEvent("reward_ad_show", slotId, null, buildParamsWithBidId(dspName, adUnitId, null, null, bidId));
    }

    public static void reportRewardClicked(String slotId, String dspName, String bidId) {
        sendEvent("reward_ad_clicked", slotId, null, buildParamsWithBidId(dspName, null, null, null, bidId));
    }

    public static void reportRewardFinish(String slotId, boolean fullWatch, String dspName, String adUnitId) {
        // fullWatch is sent as the text "true" or "false" in the middle position.
        sendEvent("reward_ad_finish", slotId, String.valueOf(fullWatch), buildParams(dspName, adUnitId, null, null));
    }

    public static void reportRewardInitFailed(String dspName, String errMsg) {
        sendEvent("reward_ad_init_failed", dspName, errMsg, null);
    }

    public static void reportRewardInit(String dspName) {
        sendEvent("reward_ad_init", dspName, null, null);
    }

    public static void reportRewardRequest(String dspName, String action) {
        sendEvent("reward_ad_request", dspName, action, null);
    }

    public static void reportRewardRequestShow(String slotId) {
        sendEvent("reward_ad_request_show", slotId, null, null);
    }

    public static void reportRewardInfo(String action, Map<String, String> info) {
        // The action becomes the event name, and the fixed label goes in the requestId position.
        sendAdEvent(action, "send_reward_info", info);
    }

    private static String buildParams(String dspName, String adUnitId, String flowIndex, String errMsg) {
        // Every key is optional because putIfPresent drops null and empty values. For example,
        // buildParams(null, null, "3", "no fill") holds only idx, error and the constant
        // g_sdkplatform "videox". A JSONException produces an empty string instead of failing the
        // report.
        JSONObject jsonObject = new JSONObject();
        try {

            putIfPresent(jsonObject, "idx", flowIndex);
            putIfPresent(jsonObject, "error", errMsg);
            putIfPresent(jsonObject, "platform", dspName);
            putIfPresent(jsonObject, "adkey", adUnitId);
            putIfPresent(jsonObject, "g_sdkplatform", "videox");
            return jsonObject.toString();
        }catch (JSONException e) {
            return "";
        }
    }

    private static String buildParamsWithBidId(String dspName, String adUnitId, String flowIndex, String errMsg, String bidId) {
        JSONObject jsonObject = new JSONObject();
        try {

            putIfPresent(jsonObject, "idx", flowIndex);
            putIfPresent(jsonObject, "error", errMsg);
            putIfPresent(jsonObject, "platform", dspName);
            putIfPresent(jsonObject, "adkey", adUnitId);
            putIfPresent(jsonObject, "g_sdkplatform", "videox");
            if (!TextUtils.isEmpty(bidId)) {
                putIfPresent(jsonObject, "bidid", bidId);
            }
            return jsonObject.toString();
        }catch (JSONException e) {
            return "";
        }
    }

    private static void putIfPresent(@NonNull JSONObject jsonObject,
                                     @NonNull String name, String value) throws JSONException{
        // Null and "" are treated alike, which keeps empty keys out of the JSON entirely.
        if (value == null || value.isEmpty()) return;
        jsonObject.put(name, value);
    }
}
