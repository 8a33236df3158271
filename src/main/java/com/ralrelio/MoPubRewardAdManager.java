/*
 * Connects the MoPub rewarded-video SDK to the ad network's reward flow through one shared
 * manager. isAvailable reads the ad config for this DSP's unit ids and app key, and initSdk uses
 * them to start the SDK. When initialization finishes, the callback installs one video listener
 * and, three seconds later, requests a video for every unit id. That listener sends load results
 * to the engine registered for the unit id and sends show events to currentAd, while rewardGranted
 * and requestId carry state from one callback to the next. initSdk must run before any load,
 * because sdkReady and the listener are set only once initialization finishes.
 */
package com.ralrelio;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.List;
import java.util.Set;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("MopubRewardAdManager")
public class MoPubRewardAdManager extends AdManager {
    private List<String> unitIds;
    private String appKey;
    /**
     * Set only by the SDK's initialization callback and never cleared, so it stays false if
     * initSdk returns early or the SDK throws.
     */
    private boolean sdkReady;
    private SdkInitializationListener initListener = null;
    /**
     * A fresh id is made when a video starts and reused by the click report, so clicks are
     * reported only after at least one start.
     */
    private String requestId;
    /**
     * Set by the completed callback and read and reset by the closed callback, so a close with no
     * completion before it reports no reward.
     */
    boolean rewardGranted = false;

    /**
     * Slot id and engine of the ad being shown; the start, playback-error and close callbacks read
     * it, and close sets it back to null.
     */
    public Pair<String, MoPubRewardAdEngine> currentAd;
    private static volatile MoPubRewardAdManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock keeps two threads from both constructing one.
     */
    public static MoPubRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (MoPubRewardAdManager.class) {
                if (instance == null) {
                    instance = new MoPubRewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        // Fails when the config or the DSP list is missing; otherwise it caches the unit ids and
        // takes the app id of every DSP entry named MOPUB_REWARD, so the last match wins. appKey
        // is only ever assigned, so a key found on an earlier call still passes the null check.
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            LocalLog.w("init Mopub Reward failed, reason: no adConfig");
            return false;
        }

        // Unit ids are stored even when the later checks fail; loadAllVideos iterates this list,
        // so it must be set before the delayed load runs.
        unitIds = adConfig.getDspUnitIds(DspType.MOPUB_REWARD);
        List<AdConfigBean.DspConfig> dspInfo = adConfig.getDspInfoList();
        if (dspInfo == null || dspInfo.isEmpty()) {
            LocalLog.w("init Mopub Reward failed, reason: no dspInfo");
            return false;
        }
        for (AdConfigBean.DspConfig dspConfig : dspInfo) {
            if (DspType.MOPUB_REWARD.toString().equals(dspConfig.getName())) {
                appKey = dspConfig.getAppId();
            }
        }
        if (appKey == null) {
            LocalLog.w("init Mopub Reward failed, reason: no key");
            return false;
        }

        return true;
    }

    public void initSdk() {
        LocalLog.d("init Mopub Reward start");
        if (!isAvailable()) {
            LocalLog.w("init Mopub Reward failed, reason: get appKey failed");
            return;
        }

        LocalLog.w("init Mopub appid:" + appKey);
        initListener = new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                LocalLog.d("init mopub Reward success ");
                // sdkReady and the video listener are set before any load is requested, so results
                // from loadAllVideos reach videoListener.
                sdkReady = true;
                MoPubRewardedVideos.setRewardedVideoListener(videoListener);
                // Loading waits 3000 ms on the inherited handler instead of starting inside the
                // init callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAllVideos();
                    }
                }, 3000);
            }
        };
        // Any Throwable from building the configuration or starting the SDK is logged and
        // swallowed, which leaves sdkReady false.
        try {
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(appKey).build();
            MoPub.initializeSdk(ComponentHolder.getNoDisplayActivity(), sdkConfiguration, initListener);
        } catch (Throwable throwable) {
            LocalLog.w(" init Mopub Reward failed, exception: " + throwable.getMessage());
            throwable.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return sdkReady;
    }

    private void loadAllVideos() {
        // One load request per configured unit id; each result arrives later at videoListener.
        for (String placementId : unitIds) {
            MoPubRewardedVideos.loadRewardedVideo(placementId);
        }
    }

    private MoPubRewardedVideoListener videoListener = new MoPubRewardedVideoListener() {
        @Override
        @LocalLogTag("MopubRewardAdManager")
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            LocalLog.d("onRewardedVideoLoad Success !");
            // A successful load is passed to the engine registered for this unit id through its
            // notifyLoaded method; with no registered engine the result is only logged.
            RewardAdEngine engine = findEngine(adUnitId);
            if (engine != null) {
                engine.notifyLoaded(adUnitId);
            }
        }

        @Override
        @LocalLogTag("MopubRewardAdManager")
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            LocalLog.d("mopub onRewardedVideoLoad Failure !");
            RewardAdEngine engine = findEngine(adUnitId);
            if (engine != null) {
                // Failures are reported with the engine's slot and flow index; unit ids with no
                // registered engine are only logged.
                AdEventReporter.reportPlatformError(engine.slotId,
                        DspType.MOPUB_REWARD.toString(),
                        engine.flowIndex,
                        errorCode.toString(), adUnitId);
                if (engine.getLoadListener() != null) {
                    engine.getLoadListener().onError(engine.slotId, errorCode.toString());
                    unregister(adUnitId);
                }
            }
        }

        @Override
        @LocalLogTag("MopubRewardAdEngine")
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            LocalLog.d("mopub onRewardedVideo Started !");
            if (currentAd != null &&
                    currentAd.second.getShowListener() != null) {
                currentAd.second.getShowListener().onStart(currentAd.first);
                // The new request id ties this show report to any click that follows.
                requestId = UrlBuilder.randomUuid();
                AdEventReporter.reportRewardShow(currentAd.first, DspType.MOPUB_REWARD.toString(), adUnitId, requestId);
            }
            // Unregistering happens even without a show listener, so later load results for this
            // unit no longer reach the old engine.
            unregister(adUnitId);
        }

        @Override
        @LocalLogTag("MopubRewardAdEngine")
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            LocalLog.d("mopub onRewardedVideo PlaybackError !");
            if (currentAd != null &&
                    currentAd.second.getShowListener() != null) {
                currentAd.second.getShowListener().onError(currentAd.first, "show ad error");
            }
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            LocalLog.d("mopub onRewardedVideo Clicked !");
            if (!TextUtils.isEmpty(requestId)) {
                AdEventReporter.reportRewardClicked("no",
                        DspType.MOPUB_REWARD.toString(),
                        requestId);
            }
        }

        @Override
        @LocalLogTag("MopubRewardAdEngine")
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            LocalLog.d("mopub onRewardedVideo Closed !");
            if (currentAd != null &&
                    currentAd.second.getShowListener() != null) {
                currentAd.second.getShowListener().onFinish(currentAd.first, rewardGranted);
                currentAd = null;

            }
            // Reset outside the null check, so a reward never carries over into the next show.
            rewardGranted = false;
        }

        @Override
        @LocalLogTag("MopubRewardAdEngine")
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            LocalLog.d("mopub onRewardedVideo  Completed !");
            // This only records the reward; the show listener learns of it when the closed
            // callback passes rewardGranted to onFinish.
            rewardGranted = true;

        }
    };

}
