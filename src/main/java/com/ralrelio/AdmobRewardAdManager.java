/*
 * Singleton that owns the single Admob RewardedVideoAd shared by all reward engines. init checks
 * the config through isAvailable, initializes MobileAds with the ADMOB_REWARD app id, installs
 * videoListener and preloads the first reward unit id. videoListener sends load results to every
 * registered engine. It uses pendingVideo, set by an engine's show, to route start, reward and
 * close events to that engine's show listener. On start it also passes impression info to
 * AdInfoCenter, so a later leave-application callback can report a click. pendingVideo and
 * rewardGranted are reset after each close.
 */
package com.ralrelio;

import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.melvono.base.DspType;
import mobi.melvono.base.OrzManager;

/**
 * Admob advertising management class
 */
@LocalLogTag("AdmobRewardAdManager")
public class AdmobRewardAdManager extends AdManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile AdmobRewardAdManager instance;

    // Session id of the reward video being shown, used for the click report
    String sessionId;

    /**
     * Set by onRewarded while a video is pending, passed to onFinish on close, then reset to
     * false.
     */
    boolean rewardGranted = false;

    // Admob's own rewarded video advertising object
    public RewardedVideoAd rewardedVideoAd;

    public static AdmobRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (AdmobRewardAdManager.class) {
                if (instance == null) {
                    instance = new AdmobRewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * True only after MobileAds init, ad creation and preload all finish without throwing.
     */
    private boolean initialized;

    private String appKey;
    private List<String> adUnitIds;

    /**
     * Fills adUnitIds before the dspInfo check, so the ids are stored even when this returns
     * false.
     */
    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getAdConfig();
        if (adConfig == null) {
            LocalLog.w("init Admob Reward failed, reason: no adConfig");
            return false;
        }
        adUnitIds = adConfig.getDspUnitIds(DspType.ADMOB_REWARD);
        List<AdConfigBean.DspConfig> dspInfoList = adConfig.getDspInfoList();
        if (dspInfoList == null || dspInfoList.isEmpty()) {
            LocalLog.w("init Admob Reward failed, reason: no dspInfo");
            return false;
        }

        // When the config is marked closed, the process exits if the OrzManager token differs from
        // the SignUtil token; otherwise init is refused.
        if (AdConfigHolder.closed) {
            if (!OrzManager.testJ(getContext()).equals(SignUtil.buildToken(getContext()))) {
                LocalLog.d("init Admob Reward failed, reason: adup is invalied");
                System.exit(1);
            }
            LocalLog.w("init Admob Reward failed, reason: adup is close");
            return false;
        }
        // The loop does not break, so the last ADMOB_REWARD entry's app id wins.
        for (AdConfigBean.DspConfig dspConfig : dspInfoList) {
            if (DspType.ADMOB_REWARD.toString().equals(dspConfig.getName())) {
                appKey = dspConfig.getAppId();
            }
        }

        // appKey is never reset at the start, so a key found by an earlier call still counts here.
        if (appKey == null) {
            LocalLog.w("init Admob Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.ADMOB_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }


    /**
     * Engines call this again whenever they find the manager uninitialized; a failed attempt
     * leaves initialized false so a later call retries.
     */
    public void init() {
        LocalLog.d("init Admob Reward start");
        if (!isAvailable()) {
            LocalLog.w("init Admob Reward failed, reason: get appKey failed");
            return;
        }
        AdEventReporter.reportRewardInit("ADMOB");
        try {
            MobileAds.initialize(getContext(), appKey);

            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());
            rewardedVideoAd.setRewardedVideoAdListener(videoListener);

            preloadAds();

            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Admob Reward failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }


    private RewardedVideoAdListener videoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            LocalLog.d("onRewardedVideoAd Loaded");
            // Every registered engine is notified; the list is not cleared here, so the same
            // engines are notified again on each later load.
            for (Pair<String, RewardAdEngine> item : engines) {
                String adUnitId = item.first;
                RewardAdEngine engine = item.second;
                engine.notifyLoaded(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            LocalLog.d("onRewardedVideoAd Opened");

        }

        @Override
        public void onRewardedVideoStarted() {
            LocalLog.d("onRewardedVideo Started");
            // A start with no pending show, meaning show was not called through an engine, is
            // ignored.
            if (pendingVideo == null) {
                return;
            }

            String slotId = pendingVideo.first;
            AdmobRewardAdEngine engine = pendingVideo.second;
            if (engine.getShowListener() != null) {
                engine.getShowListener().onStart(slotId);

                // A new session id for each started video; it is kept in the field so
                // onRewardedVideoAdLeftApplication can tie a click to it.
                sessionId = UrlBuilder.randomUuid();

                Map<String, String> prams = new HashMap<>();
                prams.put("platform", "admob");
                prams.put("type", "reward");
                prams.put("sessionid", sessionId);
                prams.put("action", "ares_med_impression");

                // AdInfoCenter reports this impression immediately if an AdActivity is the
                // recorded activity, and otherwise holds it.
                AdInfoCenter.getInstance().setAdInfo(prams);

                // Reports the first configured unit id, not the id from the showing engine's
                // config.
                AdEventReporter.reportRewardShow(slotId, DspType.ADMOB_REWARD.toString(), adUnitIds.get(0),sessionId);

            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            LocalLog.d("onRewardedVideoAd Closed");

            // Reloads the first unit id right away so the next video can be ready, before the
            // pending engine is notified.
            if ( adUnitIds.size() !=  0) {
                AdEventReporter.reportRewardRequest(DspType.ADMOB_REWARD.toString(), "close");
                rewardedVideoAd.loadAd(adUnitIds.get(0),new AdRequest.Builder().build());
            }

            if (pendingVideo == null) {
                return;
            }

            String slotId = pendingVideo.first;
            AdmobRewardAdEngine engine = pendingVideo.second;
            if (engine.getShowListener() != null) {
                engine.getShowListener().onFinish(slotId, rewardGranted);
                AdEventReporter.reportRewardFinish(slotId, rewardGranted, DspType.ADMOB_REWARD.toString(), engine.getAdConfig().getAdUnitId());
            }
            // Cleared so the next show starts with no engine and no reward carried over.
            pendingVideo = null;
            rewardGranted = false;
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            LocalLog.d("onRewarded type: " + rewardItem.getType() + " amount: " + rewardItem.getAmount());

            if (pendingVideo == null) {
                return;
            }

            // A reward only counts while a show is pending.
            rewardGranted = true;

        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            LocalLog.d("onRewardedVideoAd Left Application");

            // sessionId is set on video start and never cleared, so every later leave-application
            // event reports a click.
            if (!TextUtils.isEmpty(sessionId)) {
                AdInfoCenter.getInstance().reportData("ares_med_click");

                AdEventReporter.reportRewardClicked("not get", DspType.ADMOB_REWARD.toString(), sessionId);
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            String adError;
            switch (i) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    adError = "internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    adError = "invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    adError = "network error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    adError = "no fill";
                    break;
                default:
                    adError = "unspecified error";
                    break;

            }

            LocalLog.d("onRewardedVideoAd Failed To Load ,error: " + adError);
            // A platform error is reported only while a show is pending; every registered engine
            // with a load listener then gets onError under its own slotId.
            if (pendingVideo!= null && pendingVideo.second != null) {
                AdEventReporter.reportPlatformError(pendingVideo.first,
                        DspType.ADMOB_REWARD.toString(), pendingVideo.second.flowIndex, adError, adUnitIds.get(0));
            }
            for (Pair<String, RewardAdEngine> item : engines) {
                RewardAdEngine engine = item.second;
                if (engine.getLoadListener() != null) {
                    engine.getLoadListener().onError(engine.slotId, adError);
                }
            }

        }

        @Override
        public void onRewardedVideoCompleted() {
            LocalLog.d("onRewardedVideo Completed");
        }
    };


    /**
     * Slot and engine of the video being shown; set by AdmobRewardAdEngine.show and cleared on
     * close.
     */
    public Pair<String, AdmobRewardAdEngine> pendingVideo;


    /**
     * Issues two loads for the first unit id, first with a test-device request and then a plain
     * one, reporting the request with reason "init" between them; with no unit ids nothing is
     * loaded.
     */
    private void preloadAds() {
        if ( adUnitIds.size() != 0) {
            rewardedVideoAd.loadAd(adUnitIds.get(0),
                    new AdRequest.Builder()
                            .addTestDevice("6AD774735D33237A0CDD9E7338713529").build());

            AdEventReporter.reportRewardRequest(DspType.ADMOB_REWARD.toString(), "init");

            rewardedVideoAd.loadAd(adUnitIds.get(0),
                    new AdRequest.Builder()
                            .build());

        }

    }

}
