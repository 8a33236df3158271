/*
 * Singleton that decides whether the GDT reward network can start and routes its reward callbacks
 * to the registered engine. isAvailable reads the current ad config, takes the GDT reward unit
 * ids, and takes the app id of the GDT reward entry in the dsp list. init calls isAvailable and
 * then only marks the manager as initialised. rewardCallback finds the engine by ad key through
 * findEngine, passes start, finish, load and error to that engine's listeners, and reports them.
 * On finish or on a show error it drops both the registration and the GdtRewardAdData kept under
 * the same key.
 */
package com.ralrelio;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.DspType;

@LocalLogTag("GDTRewardAdManager")
public class GdtAdManager extends AdManager {

    private List<String> unitIds;
    public String appKey;
    private String sessionId;

    private static volatile GdtAdManager instance;

    public static GdtAdManager getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to other threads.
        if (instance == null) {
            synchronized (GdtAdManager.class) {
                if (instance == null) {
                    instance = new GdtAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        // Before the first config has synced, there is nothing to start with.
        if (adConfig == null) {
            LocalLog.w("init GDT Reward failed, reason: no adConfig");
            return false;
        }
        // Stored even when a later check in this method fails.
        unitIds = adConfig.getDspUnitIds(DspType.GUANGDIANTONG_REWARD);
        List<AdConfigBean.DspConfig> dspInfos = adConfig.getDspInfoList();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init GDT Reward failed, reason: no dspInfo");
            return false;
        }
        // There is no break, so if several entries carry the GDT reward name, the last one's app
        // id wins.
        for (AdConfigBean.DspConfig info : dspInfos) {
            if (DspType.GUANGDIANTONG_REWARD.toString().equals(info.getName())) {
                appKey = info.getAppId();
            }
        }
        // appKey is never reset, so once found it stays set even if a later config lacks the
        // entry.
        if (appKey == null) {
            LocalLog.w("init GDT Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.GUANGDIANTONG_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }


    public void init() {

        LocalLog.d("init GDT Reward start");

        if (!isAvailable()) {
            LocalLog.w("init GDT Reward failed, reason: get appKey failed");
            return;
        }
        AdEventReporter.reportRewardInit("GDT");
        try {

            // Marks the manager as ready; no SDK call is made in this block.
            initialized = true;

        } catch (Exception e) {
            LocalLog.w(" init GDT sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean initialized;

    public boolean isInitialized() {
        return initialized;
    }


    public GdtRewardAdData.RewardCallback rewardCallback = new GdtRewardAdData.RewardCallback() {
        @Override
        public void onStart(String adKey) {
            LocalLog.d("GDTRewardAdManager onStart");
            RewardAdEngine engine = findEngine(adKey);
            if (engine != null && engine.getShowListener() != null) {
                engine.getShowListener().onStart(engine.slotId);
                // A new session id is made for each start and sent with the show report.
                sessionId = UrlBuilder.randomUuid();
                AdEventReporter.reportRewardShow(engine.slotId, DspType.GUANGDIANTONG_REWARD.toString(), adKey, sessionId);
            }
        }

        @Override
        public void onFinish(String adKey, boolean rewarded) {
            LocalLog.d("GDTRewardAdManager onFinish");
            RewardAdEngine engine = findEngine(adKey);
            if (engine != null && engine.getShowListener() != null) {
                engine.getShowListener().onFinish(engine.slotId, rewarded);
                AdEventReporter.reportRewardFinish(engine.slotId, rewarded, DspType.GUANGDIANTONG_REWARD.toString(), adKey);
                // Cleanup happens only when an engine with a show listener was found; otherwise
                // the registration and the data both stay.
                unregister(adKey);
                removeAdData(adKey);
            }
        }

        @Override
        public void onLoad(String adKey) {
            LocalLog.d("GDTRewardAdManager onLoad");
            RewardAdEngine engine = findEngine(adKey);
            if (engine != null && engine.getLoadListener() != null) {
                engine.notifyLoaded(adKey);
            }
        }

        @Override
        public void onError(String adKey, String message) {
            LocalLog.d("GDTRewardAdManager onError");
            RewardAdEngine engine = findEngine(adKey);
            // An engine can have both listeners, so one error may reach both, but it is reported
            // as a platform error only on the show side.
            if (engine != null && engine.getLoadListener() != null) {
                engine.getLoadListener().onError(engine.slotId, message);
                unregister(adKey);
            }
            if (engine != null && engine.getShowListener() != null) {
                engine.getShowListener().onError(engine.slotId, message);
                AdEventReporter.reportPlatformError(engine.slotId, DspType.GUANGDIANTONG_REWARD.toString(), engine.flowIndex, message, adKey);
                unregister(adKey);
                removeAdData(adKey);
            }
        }
    };
    /**
     * The callbacks remove entries by their ad key, so data must be stored under that same key.
     * The map is not synchronized.
     */
    private Map<String, GdtRewardAdData> adDataMap = new HashMap<>();

    public void putAdData(String posId, GdtRewardAdData data) {
        adDataMap.put(posId, data);
    }


    public void removeAdData(String posId) {
        adDataMap.remove(posId);
    }

    public GdtRewardAdData getAdData(String posId) {
        // Both a missing key and a key mapped to null give null.
        if (adDataMap.containsKey(posId)) {
            return adDataMap.get(posId);
        }
        return null;
    }


}
