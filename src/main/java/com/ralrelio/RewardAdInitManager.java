/*
 * Starts the SDK of each rewarded network listed in the global config. initAll walks the network
 * entries once, and for each entry whose name equals a rewarded DspType string it initializes that
 * network's singleton manager. This happens only when the entry has a non-empty app id and the
 * manager says it is not yet initialized. Because of that guard, repeated calls and duplicate
 * entries trigger at most one initialization per manager, assuming each manager's isInitialized
 * reflects its earlier init call.
 */
package com.ralrelio;

import android.text.TextUtils;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.melvono.base.DspType;

@LocalLogTag("RewardAdInitManager")
public class RewardAdInitManager {

    public static void initAll() {
        LocalLog.d("initRewardAdSdk begin");

        AdConfigBean adConfigBean = AdConfigHolder.getConfig();

        // Without a loaded config nothing is initialized and the method returns quietly after
        // logging.
        if (adConfigBean == null) {
            LocalLog.w("init Mopub Reward failed, reason: no adConfig");
            return;
        }


        // getDspInfoList must return a list, since a null result would throw when the loop starts.
        List<AdConfigBean.DspConfig> dspPlacementConfigs = adConfigBean.getDspInfoList();
        // Each entry is tested against every network name; the checks are independent ifs, so the
        // order of the blocks does not matter.
        for (AdConfigBean.DspConfig config : dspPlacementConfigs) {
            if (DspType.MOPUB_REWARD.toString().equals(config.getName())) {
                // An entry with an empty or null app id is skipped, as is a manager that is
                // already initialized.
                if (!TextUtils.isEmpty(config.getAppId()) && !MoPubRewardAdManager.getInstance().isInitialized()) {
                    MoPubRewardAdManager.getInstance().initSdk();
                }
            }

            if (DspType.ADMOB_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !AdmobRewardAdManager.getInstance().isInitialized()) {
                    // The init method name differs between managers (init, initSdk, initialize),
                    // so each block calls its own one.
                    AdmobRewardAdManager.getInstance().init();
                }
            }

            if (DspType.FACEBOOK_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !FacebookRewardAdManager.getInstance().isInitialized()) {
                    FacebookRewardAdManager.getInstance().init();
                }
            }

            if (DspType.VUNGLE_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !VungleRewardAdManager.getInstance().isInitialized()) {
                    VungleRewardAdManager.getInstance().initialize();
                }
            }

            if (DspType.UNITY_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !UnityRewardAdManager.getInstance().isInitialized()) {
                    UnityRewardAdManager.getInstance().initialize();
                }
            }

            if (DspType.IRONSOURCE_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !IronSourceRewardAdManager.getInstance().isInitialized()) {
                    IronSourceRewardAdManager.getInstance().initSdk();
                }
            }

            if (DspType.APPLOVIN_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !AppLovinRewardManager.getInstance().isInitialized()) {
                    AppLovinRewardManager.getInstance().init();
                }
            }

            if (DspType.ADCOLONY_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !AdColonyRewardManager.getInstance().isInitialized()) {
                    AdColonyRewardManager.getInstance().initSdk();
                }
            }

            if (DspType.REPOSAL_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !ReposalRewardManager.getInstance().isInitialized()) {
                    ReposalRewardManager.getInstance().initSdk();
                }
            }

            if (DspType.TOUTIAO_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !ToutiaoRewardManager.getInstance().isInitialized()) {
                    ToutiaoRewardManager.getInstance().init();
                }
            }

            if (DspType.GUANGDIANTONG_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !GdtAdManager.getInstance().isInitialized()) {
                    GdtAdManager.getInstance().init();
                }
            }
            if (DspType.BAIDU_REWARD.toString().equals(config.getName())) {
                if (!TextUtils.isEmpty(config.getAppId()) && !BaiduRewardManager.getInstance().isInitialized()) {
                    BaiduRewardManager.getInstance().init();
                }
            }
        }

    }
}
