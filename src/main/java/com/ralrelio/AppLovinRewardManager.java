/*
 * Process-wide singleton that initializes the AppLovin SDK with the reward app key from the ad
 * config and stores one AppLovinRewardAd per unit id. rewardCallback is the listener every wrapper
 * reports to. It finds the engine registered for a unit id through findEngine and forwards load,
 * start, finish and error events to that engine's listeners, along with event reports. A finish or
 * a show-side error unregisters the engine and drops the stored ad, so the next readiness check
 * requests a new one. The ad map is a plain HashMap with no locking.
 */
package com.ralrelio;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("ApplovinRewardAdManager")
public class AppLovinRewardManager extends AdManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppLovinRewardManager instance;
    private List<String> unitIds;
    private String appKey;
    private boolean initialized;
    private AppLovinSdk sdk;

    private String sessionId;

    public static AppLovinRewardManager getInstance() {
        if (instance == null) {
            synchronized (AppLovinRewardManager.class) {
                if (instance == null) {
                    instance = new AppLovinRewardManager();
                }
            }
        }
        return instance;
    }

    public AppLovinRewardAd.RewardAdListener rewardCallback = new AppLovinRewardAd.RewardAdListener() {
        @Override
        public void onLoaded(String unitId) {
            LocalLog.d("AppLovinManager, onLoad");
            RewardAdEngine engine = findEngine(unitId);
            // The load event needs a load listener, and notifyLoaded then also needs a recorded
            // slot id.
            if (engine != null && engine.getLoadListener() != null) {
                engine.notifyLoaded(unitId);
            }
        }

        @Override
        public void onStarted(String unitId) {
            LocalLog.d("AppLovinManager, onStart");
            RewardAdEngine engine = findEngine(unitId);
            if (engine != null && engine.getShowListener() != null) {
                engine.getShowListener().onStart(engine.slotId);
                // Each impression gets a new session id, which ties the show report to the ad info
                // stored just before it.
                sessionId = UrlBuilder.randomUuid();
                Map<String, String> map = new HashMap<>();
                map.put("platform", "applovin");
                map.put("type", "reward");
                map.put("sessionid", sessionId);
                map.put("action", "ares_med_impression");
                AdInfoCenter.getInstance().setAdInfo(map);
                AdEventReporter.reportRewardShow(engine.slotId, DspType.APPLOVIN_REWARD.toString(), unitId, sessionId);
            }
        }

        @Override
        public void onFinished(String unitId, boolean rewarded) {
            LocalLog.d("AppLovinManager, onFinish");
            RewardAdEngine engine = findEngine(unitId);
            if (engine != null && engine.getShowListener() != null) {
                engine.getShowListener().onFinish(engine.slotId, rewarded);
                AdEventReporter.reportRewardFinish(engine.slotId, rewarded, DspType.APPLOVIN_REWARD.toString(), unitId);
                // After a finish the ad is spent: the engine is unregistered and the wrapper
                // removed, so the next isReady call builds and preloads a new one.
                unregister(unitId);
                removeAd(unitId);
            }
        }

        @Override
        public void onError(String unitId, String msg) {
            LocalLog.d("AppLovinManager, onError");
            RewardAdEngine engine = findEngine(unitId);
            // An engine with both listeners set is told through both; only the show-side branch
            // also removes the stored ad and reports a platform error.
            if (engine != null && engine.getLoadListener() != null) {
                engine.getLoadListener().onError(engine.slotId, msg);
                unregister(unitId);
            }
            if (engine != null && engine.getShowListener() != null) {
                engine.getShowListener().onError(engine.slotId, msg);
                AdEventReporter.reportPlatformError(engine.slotId, DspType.APPLOVIN_REWARD.toString(), engine.flowIndex, msg, unitId);
                unregister(unitId);
                removeAd(unitId);
            }
        }
    };


    /**
     * Keyed by unit id, and holds at most one wrapper per unit.
     */
    private Map<String, AppLovinRewardAd> incentivizedAds = new HashMap<>();

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfigBean = AdConfigHolder.getConfig();
        if (adConfigBean == null) {
            LocalLog.w("init Applovin Reward failed, reason: no adConfig");
            return false;
        }
        unitIds = adConfigBean.getDspUnitIds(DspType.APPLOVIN_REWARD);
        List<AdConfigBean.DspConfig> dspConfigs = adConfigBean.getDspInfoList();
        if (dspConfigs == null || dspConfigs.isEmpty()) {
            LocalLog.w("init Applovin Reward failed, reason: no dspInfo");
            return false;
        }
        //获取AppKey
        for (AdConfigBean.DspConfig dspConfig : dspConfigs) {
            if (DspType.APPLOVIN_REWARD.toString().equals(dspConfig.getName())) {
                appKey = dspConfig.getAppId();
            }
        }

        // appKey is a field that is not cleared here, so a key found on an earlier call still
        // counts when a later config has none.
        if (appKey == null) {
            LocalLog.w("init Applovin Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.APPLOVIN_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    public void init() {
        LocalLog.d("init Applovin Reward start");
        // isAvailable also refreshes unitIds and appKey from the current config.
        if (!isAvailable()) {
            LocalLog.w("init Applovin Reward failed, reason: get appKey failed");
            return;
        }

        AdEventReporter.reportRewardInit("APPLOVIN");

        // Any Throwable from SDK setup is caught and logged, which leaves initialized false, so
        // the engine's next load calls init again.
        try {
            Context context = ComponentHolder.getContext().getApplicationContext();

            LocalLog.d("Applovin appKey:" + appKey);
            // Built with the application context rather than with a component's context.
            sdk = AppLovinSdk.getInstance(appKey, new AppLovinSdkSettings(context), context);
            sdk.initializeSdk();
            // Set only after initializeSdk returns without throwing, and never reset to false.
            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Applovin sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void putAd(String unitId, AppLovinRewardAd incentivizedAd) {
        incentivizedAds.put(unitId, incentivizedAd);
    }

    public void removeAd(String unitId) {
        incentivizedAds.remove(unitId);
    }

    public AppLovinRewardAd getAd(String unitId) {
        // A missing unit and a unit mapped to null both give null.
        if (incentivizedAds.containsKey(unitId)) {
            return incentivizedAds.get(unitId);
        }
        return null;
    }

}
