/*
 * Sets up the Facebook Audience Network rewarded-video platform from the ad config. It turns the
 * SDK's per-unit loader events into calls on the reward engines and into event reports. init runs
 * the config check and starts the SDK, and loaders are kept by unit id. loaderListener routes each
 * loader event either to the engine found for that unit or to the engine held in pendingShow. A
 * start event creates the sessionId that later click reports reuse, and a finish event clears
 * pendingShow.
 */
package com.ralrelio;

import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.DspType;

@LocalLogTag("FacebookRewardAdManager")
public class FacebookRewardAdManager extends AdManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager; one manager serves the whole process.
     */
    private static volatile FacebookRewardAdManager instance;
    private boolean initialized;
    /**
     * Loaders keyed by unit id; registering a second loader under the same key replaces the first.
     */
    private Map<String, FacebookRewardLoader> loaders = new HashMap<>();

    private List<String> placementIds;
    private String appId;

    /**
     * Set fresh on each impression that is passed on and kept afterwards, so clicks are reported
     * under the session of the latest start; it is null until the first start, and clicks before
     * then are not reported.
     */
    private String sessionId;
    /**
     * Slot id and engine of the ad being shown. Start, finish and error events report to its show
     * listener, and a passed-on finish or a matching error sets it back to null.
     */
    public Pair<String, FacebookRewardAdEngine> pendingShow;

    public static FacebookRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (FacebookRewardAdManager.class) {
                if (instance == null) {
                    instance = new FacebookRewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            LocalLog.w("init facebook Reward failed, reason: no adConfig");
            return false;
        }
        placementIds = adConfig.getDspUnitIds(DspType.FACEBOOK_REWARD);
        List<AdConfigBean.DspConfig> dspInfos = adConfig.getDspInfoList();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init Facebook Reward failed, reason: no dspInfo");
            return false;
        }

        // The last entry whose name matches the Facebook reward type wins; if none matches, appId
        // keeps whatever an earlier call stored.
        for (AdConfigBean.DspConfig dspConfig : dspInfos) {
            if (DspType.FACEBOOK_REWARD.toString().equals(dspConfig.getName())) {
                appId = dspConfig.getAppId();
            }
        }

        if (TextUtils.isEmpty(appId)) {
            LocalLog.w("init Facebook Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.FACEBOOK_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    public void init() {
        LocalLog.d( "init facebook Reward start");
        // Only the initialized flag depends on the config check. The SDK initialize call below
        // runs either way, and any throwable it raises is only printed.
        if (isAvailable()) {
            AdEventReporter.reportRewardInit( "FACEBOOK");
            LocalLog.d("facebook reward init success");
            initialized = true;
        }
        try {
            AudienceNetworkAds.initialize(getContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }


    public void registerLoader(String key, FacebookRewardLoader loader) {
        loaders.put(key, loader);
    }

    public void removeLoader(String key) {
        loaders.remove(key);
    }

    /**
     * Returns null both for a unit id that was never registered and for one dropped after an
     * invalid-placement error.
     */
    public FacebookRewardLoader getLoader(String unitId) {
        if (loaders.containsKey(unitId)) {
            return loaders.get(unitId);
        }
        return null;
    }

    public FacebookRewardLoader.LoaderListener loaderListener = new FacebookRewardLoader.LoaderListener() {

        @Override
        public void onLoaded(String unitId) {
            LocalLog.d("facebookData onLoad");
            // The engine is told only while it still has a load listener; notifyLoaded is how the
            // engine reports success onward.
            RewardAdEngine engine = findEngine(unitId);
            if (engine != null && engine.getLoadListener() != null) {
                engine.notifyLoaded(unitId);
            }
        }

        @Override
        public void onStarted(String unitId) {
            LocalLog.d("facebookData onStart");
            String slotId = getSlotId(unitId);
            // The start is passed on only while a show is pending, its engine has a show listener
            // and the unit id maps to a slot; the slot comes from the config, not from
            // pendingShow.
            if (pendingShow != null && pendingShow.second.getShowListener() != null && !TextUtils.isEmpty(slotId)) {
                pendingShow.second.getShowListener().onStart(slotId);

                // A new session per impression ties together the impression report, the ad info
                // record and any later click report.
                sessionId = UrlBuilder.randomUuid();

                Map<String, String> map = new HashMap<>();
                map.put("platform", "facebook");
                map.put("type", "reward");
                map.put("sessionid", sessionId);
                map.put("action", "ares_med_impression");
                AdInfoCenter.getInstance().setAdInfo(map);

                AdEventReporter.reportRewardShow(slotId, DspType.FACEBOOK_REWARD.toString(), unitId, sessionId);
            }
            // The unit is unregistered whether or not the start was passed on, so later load
            // events for it find no engine.
            unregister(unitId);
        }

        @Override
        public void onFinished(String unitId, boolean rewarded) {
            LocalLog.d("facebookData onFinish");
            String slotId = getSlotId(unitId);
            if (pendingShow != null && pendingShow.second.getShowListener() != null && !TextUtils.isEmpty(slotId)) {
                pendingShow.second.getShowListener().onFinish(slotId, rewarded);
                AdEventReporter.reportRewardFinish(slotId, rewarded, DspType.FACEBOOK_REWARD.toString(), unitId);
                pendingShow = null;
            }
        }

        @Override
        public void onError(String unitId, AdError adError) {
            LocalLog.d("facebookData onError");
            // An error whose message names an invalid placement drops the unit's loader, so
            // getLoader returns null for that unit from then on.
            if (adError.getErrorMessage().contains("Invalid placement_id")) {
                removeLoader(unitId);
            }
            RewardAdEngine engine = findEngine(unitId);
            if (engine != null) {
                // The show listener hears the error only when the failing engine is the one being
                // shown. It is told the slot from pendingShow, and the pending show is then
                // dropped.
                if (pendingShow != null && pendingShow.second == engine && pendingShow.second.getShowListener() != null) {
                    pendingShow.second.getShowListener().onError(pendingShow.first, adError.getErrorMessage());
                    pendingShow = null;
                }
                // A load failure goes to the load listener with the engine's own slot, and the
                // engine is unregistered only in that case.
                if (engine.getLoadListener() != null) {
                    engine.getLoadListener().onError(engine.slotId, adError.getErrorMessage());
                    unregister(unitId);
                }
                AdEventReporter.reportPlatformError(engine.slotId, DspType.FACEBOOK_REWARD.toString(), engine.flowIndex, adError.getErrorMessage(), unitId);
            }
        }

        @Override
        public void onClicked() {
            // Clicks count only after a start has produced a session id; the click report carries
            // no slot id.
            if (!TextUtils.isEmpty(sessionId)) {
                AdInfoCenter.getInstance().reportData("ares_med_click");
                AdEventReporter.reportRewardClicked("not get", DspType.FACEBOOK_REWARD.toString(), sessionId);
            }
        }
    };

    /**
     * Maps a unit id to its slot through the current config. It returns null when there is no
     * config, which makes the start and finish handlers skip the show listener.
     */
    private String getSlotId(String unitId) {
        AdConfigBean config = AdConfigHolder.getConfig();
        if (config == null) {
            return null;
        }
        return config.getSlotIdByUnitId(unitId);
    }

}
