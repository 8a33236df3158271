/*
 * Process-wide holder for the Toutiao SDK setup and for rewarded ads, mapping each unit id to its
 * ToutiaoRewardAd. init reads the app id from the ad config, configures the SDK and sets
 * initialized, which the engines check before loading. Every ToutiaoRewardAd shares
 * rewardListener, which uses findEngine to get the engine registered for a unit id and forwards
 * load, start, finish and error to it. When playback ends or fails, or a load fails, it also
 * clears that unit's registration and stored ad.
 */
package com.ralrelio;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("ToutiaoRewardAdManager")
public class ToutiaoRewardManager extends AdManager {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ToutiaoRewardManager instance;

    private boolean initialized;
    private List<String> unitIds;
    private String appKey;
    /**
     * A plain HashMap with one entry per unit id; put replaces the previous ad stored for that id.
     */
    private Map<String, ToutiaoRewardAd> adDataMap = new HashMap<>();

    public ToutiaoRewardAd.RewardListener rewardListener = new ToutiaoRewardAd.RewardListener() {
        @Override
        public void onLoad(String unitId) {
            LocalLog.d("ToutiaoRewardAdManager onLoad");
            RewardAdEngine engine = findEngine(unitId);
            // Without a registered engine that has a load listener, the load event is dropped.
            // Otherwise notifyLoaded on the engine reports the ad as loaded.
            if (engine == null || engine.getLoadListener() == null) return;
            engine.notifyLoaded(unitId);
        }

        @Override
        public void onStart(String unitId) {
            LocalLog.d("ToutiaoRewardAdManager onStart");
            RewardAdEngine engine = findEngine(unitId);
            AdShowListener showListener;
            if (engine == null || (showListener = engine.getShowListener()) == null) return;
            showListener.onStart(engine.slotId);

            // A fresh session id for each impression links the stored ad info to the show report
            // sent just after.
            String sessionId = UrlBuilder.randomUuid();
            Map<String, String> info = new HashMap<>();
            info.put("platform", "toutiao");
            info.put("type", "reward");
            info.put("sessionid", sessionId);
            info.put("action", "ares_med_impression");
            AdInfoCenter.getInstance().setAdInfo(info);
            //上报 展示开始
            AdEventReporter.reportRewardShow(engine.slotId, DspType.TOUTIAO_REWARD.toString(), unitId, sessionId);
        }

        @Override
        public void onFinish(String unitId, boolean isReward) {
            LocalLog.d("ToutiaoRewardAdManager onFinish, isReward: " + isReward);
            RewardAdEngine engine = findEngine(unitId);
            AdShowListener showListener;
            if (engine == null || (showListener = engine.getShowListener()) == null) return;
            showListener.onFinish(engine.slotId, isReward);
            //上报 展示完成
            AdEventReporter.reportRewardFinish(engine.slotId, isReward, DspType.TOUTIAO_REWARD.toString(), unitId);
            // After reporting, the engine and the stored ad are removed, so the next isReady for
            // this unit starts a new request.
            unregister(unitId);
            removeAdData(unitId);
        }

        @Override
        public void onError(String unitId, String msg) {
            LocalLog.d("ToutiaoRewardAdManager onError");
            RewardAdEngine engine = findEngine(unitId);
            if (engine == null) return;
            // A failed load is told to the waiting load listener, a failed play to the show listener.
            if (engine.getLoadListener() != null) engine.getLoadListener().onError(engine.slotId, msg);
            if (engine.getShowListener() != null) engine.getShowListener().onError(engine.slotId, msg);
            // The cleanup below runs whenever a registered engine was found, so the next isReady
            // for this unit starts a new request.
            AdEventReporter.reportPlatformError(engine.slotId, DspType.TOUTIAO_REWARD.toString(), engine.flowIndex, msg, unitId);
            unregister(unitId);
            removeAdData(unitId);
        }
    };

    public static ToutiaoRewardManager getInstance() {
        if (instance == null) {
            synchronized (ToutiaoRewardManager.class) {
                if (instance == null) instance = new ToutiaoRewardManager();
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            LocalLog.w("init Toutiao Reward failed, reason: no adConfig");
            return false;
        }
        unitIds = adConfig.getDspUnitIds(DspType.TOUTIAO_REWARD);
        List<AdConfigBean.DspConfig> dspInfoList = adConfig.getDspInfoList();
        if (dspInfoList == null || dspInfoList.isEmpty()) {
            LocalLog.w("init Toutiao Reward failed, reason: no dspInfo");
            return false;
        }
        // If several config entries match the Toutiao reward name, the last one wins.
        for (AdConfigBean.DspConfig config : dspInfoList) {
            if (DspType.TOUTIAO_REWARD.toString().equals(config.getName())) {
                appKey = config.getAppId();
            }
        }
        // Unlike the earlier checks, this failure is also sent as an init-failed report.
        if (appKey == null) {
            LocalLog.w("init Toutiao Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.TOUTIAO_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }


    public void init() {
        LocalLog.d("init Toutiao Reward start");
        if (!isAvailable()) {
            LocalLog.w("init Toutiao Reward failed, reason: get appKey failed");
            return;
        }
        AdEventReporter.reportRewardInit("TOUTIAO");

        LocalLog.w("init Toutiao:appKey " + appKey);
        try {
            Context appContext = ComponentHolder.getContext().getApplicationContext();
            TTAdManager ttAdManager = TTAdManagerFactory.getInstance(appContext);
            // Sets the app id and app name, stops the SDK from showing notifications, and limits
            // direct downloads to the network type codes given.
            ttAdManager.setAppId(appKey)
                    .setName(UrlBuilder.getAppName(appContext))
                    .setPaid(false)
                    .setAllowShowNotifiFromSDK(false)
                    .openDebugMode()
                    .setDirectDownloadNetworkType(4, 5, 3);
            ttAdManager.requestPermissionIfNecessary(appContext);
            // Set only after configuration and the permission request both return. Any throwable
            // leaves it false, so engines keep failing their loads and calling init again.
            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Toutiao sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }


    public boolean isInitialized() {
        return initialized;
    }

    public void putAdData(String unitId, ToutiaoRewardAd adData) {
        adDataMap.put(unitId, adData);
    }

    public void removeAdData(String unitId) {
        adDataMap.remove(unitId);
    }

    /**
     * Returns null for a unit that has no entry.
     */
    public ToutiaoRewardAd getAdData(String unitId) {
        if (adDataMap.containsKey(unitId)) {
            return adDataMap.get(unitId);
        } else {
            return null;
        }
    }

    public String getAppKey() {
        return appKey;
    }


}
