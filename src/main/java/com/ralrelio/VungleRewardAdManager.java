/*
 * Process-wide owner of Vungle SDK setup for rewarded ads. It reads the app key and placement ids
 * from the ad config and calls Vungle.init. It also exposes one LoadAdCallback that
 * VungleRewardAdEngine passes to Vungle.loadAd. Load results, including the SDK's auto-cache
 * notice, are routed to the engine found by placement id through findEngine.
 */
package com.ralrelio;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

import java.util.List;

import mobi.melvono.base.DspType;

@LocalLogTag("VungleRewardAdManager")
public class VungleRewardAdManager extends AdManager {

    private static volatile VungleRewardAdManager instance;

    private List<String> placementIds;
    private String appKey;
    private boolean initialized;

    public static VungleRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (VungleRewardAdManager.class) {
                if (instance == null) {
                    instance = new VungleRewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            LocalLog.w("init Vungle Reward failed, reason: no adConfig");
            return false;
        }
        // Placement ids are read before the dsp list is checked, so they are updated even when the
        // method then returns false.
        placementIds = adConfig.getDspUnitIds(DspType.VUNGLE_REWARD);
        List<AdConfigBean.DspConfig> list = adConfig.getDspInfoList();
        if (list == null || list.isEmpty()) {
            LocalLog.w("init Vungle Reward failed, reason: no dspInfo");
            return false;
        }
        // There is no break, so the last matching entry's app id wins. A key from an earlier call
        // is kept if the new config has none.
        for (AdConfigBean.DspConfig dspConfig : list) {
            if (DspType.VUNGLE_REWARD.toString().equals(dspConfig.getName())) {
                appKey = dspConfig.getAppId();
            }
        }
        if (appKey == null) {
            LocalLog.w("init Vungle Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.VUNGLE_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    public void initialize() {
        LocalLog.d("init Vungle Reward start");
        if (!isAvailable()) {
            LocalLog.w("init Vungle Reward failed, reason: get appKey failed");
            return;
        }
        AdEventReporter.reportRewardInit("VUNGLE");
        try {
            // The outcome arrives in initCallback, which sets the initialized flag, while
            // isInitialized asks the SDK directly.
            Vungle.init(appKey, getContext(), initCallback);
        } catch (Throwable throwable) {
            LocalLog.w(" init Vungle sdk failed, exception: " + throwable.getMessage());
            throwable.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return Vungle.isInitialized();
    }

    /**
     * Public and shared, so one callback serves every engine's load. It tells engines apart only
     * by the placement id the SDK reports.
     */
    public LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            LocalLog.d("loadAd- onAdLoad placementId: " + placementId);
            RewardAdEngine engine = findEngine(placementId);
            if (engine != null) {
                engine.notifyLoaded(placementId);
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
            LocalLog.w("loadAd- onError, placementId: " + placementId + " , reason:" + throwable.getMessage());
            RewardAdEngine engine = findEngine(placementId);
            if (engine != null) {
                AdEventReporter.reportPlatformError(engine.slotId, DspType.VUNGLE_REWARD.toString(), engine.flowIndex,
                        throwable.getMessage(), placementId);
                // Unregistration depends on a load listener being present, matching the engine,
                // which registers only when it has one.
                if (engine.getLoadListener() != null) {
                    engine.getLoadListener().onError(engine.slotId, throwable.getMessage());
                    unregister(placementId);
                }
            }
        }
    };

    private InitCallback initCallback = new InitCallback() {
        @Override
        public void onSuccess() {
            LocalLog.d("init Vungle Reward success ");
            initialized = true;
        }

        @Override
        public void onError(Throwable throwable) {
            LocalLog.w("init Vungle Reward failed, reason: " + throwable.getMessage());
            initialized = false;
        }

        @Override
        public void onAutoCacheAdAvailable(String placementId) {
            LocalLog.d("on auto cache ad, placementId: " + placementId);
            // An auto-cached ad is treated as a finished load for the engine of that placement.
            RewardAdEngine engine = findEngine(placementId);
            if (engine != null) {
                engine.notifyLoaded(placementId);
            }
        }
    };

}
