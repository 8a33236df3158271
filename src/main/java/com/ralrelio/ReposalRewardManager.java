/*
 * Owns Reposal SDK initialization and the single load listener shared by every
 * ReposalRewardEngine. isAvailable reads the app key from the ad config, initSdk starts the SDK
 * with it, and isInitialized asks the SDK itself. Engines pass adLoadListener to each load and
 * register themselves by unit id, so load outcomes return to the matching engine through
 * findEngine.
 */
package com.ralrelio;

import ad.com.rewardsdk.Reposal;
import ad.com.rewardsdk.listener.AdLoadListener;
import ad.com.rewardsdk.listener.InitListener;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.melvono.base.DspType;

@LocalLogTag("ReposalRewardAdManager")
public class ReposalRewardManager extends AdManager {
    private List<String> unitIds;
    private String appKey;

    /**
     * Public so engines can pass it to Reposal.loadAd; one instance serves all units, which is why
     * it looks up the engine by the ad id it receives.
     */
    public AdLoadListener adLoadListener = new AdLoadListener() {
        @Override
        public void onAdLoad(String adID) {
            LocalLog.d("on reposal ad load success");
            RewardAdEngine engine = findEngine(adID);
            if (engine != null) {
                // Success reaches the engine through notifyLoaded, which reports the load; ids with no
                // registered engine are dropped after logging.
                engine.notifyLoaded(adID);
            }
        }

        @Override
        public void onError(String adID, Throwable error) {
            LocalLog.d("on reposal ad load failed");
            RewardAdEngine engine = findEngine(adID);
            if (engine != null) {
                // Failures are reported with the registered engine's slot and flow index and the
                // error message.
                AdEventReporter.reportPlatformError(engine.slotId,
                        DspType.REPOSAL_REWARD.toString(),
                        engine.flowIndex,
                        error.getMessage(), adID);
                if (engine.getLoadListener() != null) {
                    engine.getLoadListener().onError(engine.slotId, error.getMessage());
                    unregister(adID);
                }
            }

        }
    };
    /**
     * Only logs the outcome; callers learn readiness through isInitialized.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onSuccess() {
            LocalLog.d("on Reposal sdk init success");
        }

        @Override
        public void onError(Throwable error) {
            LocalLog.d("on Reposal sdk init failed, r: " + error.getCause());
            error.printStackTrace();
        }
    };

    private static volatile ReposalRewardManager instance;

    public static ReposalRewardManager getInstance() {
        if (instance == null) {
            synchronized (ReposalRewardManager.class) {
                if (instance == null) {
                    instance = new ReposalRewardManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            LocalLog.w("init Reposal Reward failed, reason: no adConfig");
            return false;
        }

        // Unit ids are cached even when a later check fails.
        unitIds = adConfig.getDspUnitIds(DspType.REPOSAL_REWARD);
        List<AdConfigBean.DspConfig> dspInfo = adConfig.getDspInfoList();
        if (dspInfo == null || dspInfo.isEmpty()) {
            LocalLog.w("init Reposal Reward failed, reason: no dspInfo");
            return false;
        }
        // The last DSP entry named REPOSAL_REWARD sets the key; appKey is never cleared, so a key
        // from an earlier call still passes.
        for (AdConfigBean.DspConfig dspConfig : dspInfo) {
            if (DspType.REPOSAL_REWARD.toString().equals(dspConfig.getName())) {
                appKey = dspConfig.getAppId();
            }
        }
        if (appKey == null) {
            LocalLog.w("init Reposal Reward failed, reason: no key");
            // Unlike the other failures, a missing key is also sent as an init-failure report.
            AdEventReporter.reportRewardInitFailed(DspType.REPOSAL_REWARD.toString(), "no_app_key");
            return false;
        }

        return true;
    }

    public void initSdk() {
        LocalLog.d("init Reposal Reward start");
        if (!isAvailable()) {
            LocalLog.w("init Reposal Reward failed, reason: get appKey failed");
            return;
        }
        AdEventReporter.reportRewardInit("REPOSAL");
        try {
            // Exceptions thrown by init are logged and swallowed; any other outcome arrives on
            // initListener.
            Reposal.init(getContext(), appKey, initListener);
        } catch (Throwable throwable) {
            LocalLog.w(" init Reposal sdk failed, exception: " + throwable.getMessage());
            throwable.printStackTrace();
        }
    }

    public boolean isInitialized() {
        // Reads the state from the SDK instead of a local flag, so it reflects an init started by
        // any caller.
        return Reposal.isInit();
    }

}
