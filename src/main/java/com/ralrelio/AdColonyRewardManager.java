/*
 * Configures the AdColony SDK once, with the app key and zone ids from the ad config, and routes
 * the SDK's callbacks to the RewardAdEngine registered for each zone. Filled ads are cached per
 * zone in loadedInterstitials, and engines read them through getInterstitial. The reward listener
 * marks rewarded zones, and onClosed consumes that mark to tell the show listener whether a reward
 * was earned. initSdk has to succeed before engines can load.
 */
package com.ralrelio;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("AdcolonyRewardAdManager")
public class AdColonyRewardManager extends AdManager {
    /**
     * Volatile is needed so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile AdColonyRewardManager instance = null;

    private String[] zoneIds;
    private String appKey;
    /**
     * Set only after configure and setRewardListener both return without throwing; if setup fails
     * it stays false, and engines retry initSdk on their next load.
     */
    private boolean initialized;

    /**
     * A fresh id is created for each opened ad and sent with its show report.
     */
    private String sessionId;
    // zones that granted a reward and have not been closed yet
    private Set<String> rewardedZoneIds = new HashSet<>();
    /**
     * The reward callback is separate from the close callback, so the zone is stored here until
     * onClosed reads it.
     */
    private AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward adColonyReward) {
            LocalLog.d("Adcolony, onReward, id: " + adColonyReward.getZoneID());
            rewardedZoneIds.add(adColonyReward.getZoneID());
        }
    };

    public static AdColonyRewardManager getInstance() {
        // The first check skips locking once the instance exists; the second one, under the lock,
        // stops two threads from both creating it.
        if (instance == null) {
            synchronized (AdColonyRewardManager.class) {
                if (instance == null) {
                    instance = new AdColonyRewardManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if(adConfig == null) {
            LocalLog.w("init Adcolony Reward failed, reason: no adConfig");
            return false;
        }
        // Rewarded and interstitial zone ids are passed together, because configure receives the
        // full zone list in a single call.
        List<String> ids = adConfig.getDspUnitIds(DspType.ADCOLONY_REWARD);
        ids.addAll(adConfig.getDspUnitIds(DspType.ADCOLONY_INTERSTITIAL));
        // zoneIds is assigned before the dsp list is checked, so it is updated even when the
        // method then returns false.
        zoneIds = ids.toArray(new String[ids.size()]);
        List<AdConfigBean.DspConfig> dspInfoList = adConfig.getDspInfoList();
        if (dspInfoList == null || dspInfoList.isEmpty()) {
            LocalLog.w("init Adcolony Reward failed, reason: no dspInfo");
            return false;
        }
        // The loop does not break, so when several entries are named ADCOLONY_REWARD, the app id
        // of the last one is used.
        for (AdConfigBean.DspConfig dsp : dspInfoList) {
            if (DspType.ADCOLONY_REWARD.toString().equals(dsp.getName())) {
                appKey = dsp.getAppId();
            }
        }
        if (appKey == null) {
            LocalLog.w("init Adcolony Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.ADCOLONY_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    public void initSdk() {
        LocalLog.d("init Adcolony Reward start");

        if(!isAvailable()) {
            LocalLog.w("init Adcolony Reward failed, reason: get appKey failed");
            return;
        }

        AdEventReporter.reportRewardInit("ADCOLONY");

        try {
            // Catching Throwable also covers errors thrown by the SDK, not only exceptions; in
            // that case initialized stays false.
            AdColony.configure(ComponentHolder.getNoDisplayActivity(), appKey, zoneIds);
            AdColony.setRewardListener(rewardListener);
            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Adcolony sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }

    }

    public boolean isInitialized() {
        return initialized;
    }

    public AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            LocalLog.d("AdcolonyEngine, onRequestFilled");
            // The ad is cached before the engine is notified, so a show started from the load
            // listener's onLoad finds it.
            putInterstitial(ad.getZoneID(), ad);
            RewardAdEngine adapter = findEngine(ad.getZoneID());
            if(adapter != null) {
                adapter.notifyLoaded(ad.getZoneID());
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            LocalLog.d("AdcolonyEngine, onRequestNotFilled");
            // The NO FILL error and the unregistering only happen for an engine that has a load
            // listener; a zone with no engine is only logged.
            RewardAdEngine engine = findEngine(zone.getZoneID());
            if(engine != null) {
                AdEventReporter.reportPlatformError(engine.slotId, DspType.ADCOLONY_REWARD.toString(), engine.flowIndex, "NO FILL", zone.getZoneID());
                if (engine.getLoadListener() != null) {
                    engine.getLoadListener().onError(engine.slotId, "NO FILL");
                    unregister(zone.getZoneID());
                }
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);
            LocalLog.d("AdcolonyEngine, onOpened");
            RewardAdEngine adapter = findEngine(ad.getZoneID());
            if (adapter != null && adapter.getShowListener() != null) {
                adapter.getShowListener().onStart(adapter.slotId);
                // The session id is created only when an engine with a show listener is found, so
                // the show report and the id go together.
                sessionId = UrlBuilder.randomUuid();
                AdEventReporter.reportRewardShow(adapter.slotId, DspType.ADCOLONY_REWARD.toString(), ad.getZoneID(), sessionId);
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);
            LocalLog.d("AdcolonyEngine, onClosed");
            boolean rewarded = false;
            // The reward mark is consumed here: onReward for zone Z followed by onClosed for Z
            // gives rewarded = true and removes Z, so the next showing of Z starts unrewarded.
            if (rewardedZoneIds.contains(ad.getZoneID())) {
                rewarded = true;
                rewardedZoneIds.remove(ad.getZoneID());
            }
            RewardAdEngine adapter = findEngine(ad.getZoneID());
            // The engine is unregistered and the cached ad dropped only when an engine with a show
            // listener is found for the zone.
            if (adapter != null && adapter.getShowListener() != null) {
                adapter.getShowListener().onFinish(adapter.slotId, rewarded);
                AdEventReporter.reportRewardFinish(adapter.slotId, rewarded, DspType.ADCOLONY_REWARD.toString(), ad.getZoneID());
                unregister(ad.getZoneID());
                removeInterstitial(ad.getZoneID());
            }
        }
    };

    /**
     * Holds one ad per zone id; a new fill for the same zone replaces the earlier ad.
     */
    private Map<String, AdColonyInterstitial> loadedInterstitials = new HashMap<>();

    public void putInterstitial(String id, AdColonyInterstitial interstitial) {
        loadedInterstitials.put(id, interstitial);
    }

    public void removeInterstitial(String id) {
        loadedInterstitials.remove(id);
    }

    public AdColonyInterstitial getInterstitial(String id) {
        // An unknown zone returns null, which callers treat the same as an expired ad.
        if(loadedInterstitials.containsKey(id)) {
            return loadedInterstitials.get(id);
        }
        return null;
    }

}
