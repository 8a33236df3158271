/*
 * Process-wide owner of the Unity Ads SDK for rewarded ads. It reads the app key from the ad
 * config, initializes the SDK with one shared listener, and routes SDK callbacks back to engines
 * and listeners. Ready callbacks and asset errors find the engine by placement id through
 * findEngine. Start, finish and playback errors go to the single pendingAd set by the engine's
 * show. The callbacks list holds extra AdListener2 pairs that are told when a placement opens and
 * closes.
 */
package com.ralrelio;

import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("UnityRewardAdManager")
public class UnityRewardAdManager extends AdManager {

    private static volatile UnityRewardAdManager instance;

    private boolean initialized;
    private String appKey;
    /**
     * Written by UnityRewardAdEngine.show and cleared after a finish that has a show listener.
     * Only one show is tracked at a time, so a second show replaces the first.
     */
    public Pair<String, UnityRewardAdEngine> pendingAd;
    private String showId;
    /**
     * Pairs of placement id and listener. Duplicates are allowed, and each finish for a placement
     * consumes only the first matching pair.
     */
    private List<Pair<String, AdEngine.AdListener2>> callbacks = new ArrayList<>();

    public static UnityRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (UnityRewardAdManager.class) {
                if (instance == null) {
                    instance = new UnityRewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            LocalLog.w("init Unity Reward failed, reason: no adConfig");
            return false;
        }
        List<AdConfigBean.DspConfig> list = adConfig.getDspInfoList();
        if (list == null || list.isEmpty()) {
            LocalLog.w("init Unity Reward failed, reason: no dspInfo");
            return false;
        }
        // There is no break, so if several entries carry the reward name, the last one's app id
        // wins. appKey is never reset, so a key found by an earlier call survives a later config
        // that lacks one.
        for (AdConfigBean.DspConfig dspConfig : list) {
            if (DspType.UNITY_REWARD.toString().equals(dspConfig.getName())) {
                appKey = dspConfig.getAppId();
            }
        }
        if (appKey == null) {
            LocalLog.w("init Unity Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.UNITY_REWARD.toString(), "no_app_key");
            return false;
        }
        return true;
    }

    public void initialize() {
        LocalLog.d("init Unity Reward start");
        if (!isAvailable()) {
            LocalLog.w("init Unity Reward failed, reason: get appKey failed");
            return;
        }
        AdEventReporter.reportRewardInit("UNITY");
        try {
            UnityAds.initialize(ComponentHolder.getNoDisplayActivity(), appKey, adListener);
            // Set once initialize returns without throwing. isInitialized asks the SDK directly
            // rather than reading this flag.
            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Unity sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return UnityAds.isInitialized();
    }

    public void addCallback(String placementId, AdEngine.AdListener2 listener) {
        callbacks.add(new Pair<>(placementId, listener));
    }

    private IUnityAdsListener adListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {
            LocalLog.d("onUnityAds Ready");
            RewardAdEngine engine = findEngine(placementId);
            if (engine != null) {
                engine.notifyLoaded(placementId);
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            LocalLog.d("onUnityAds Start");
            // The show-listener event and its report need both a pending ad and a show listener;
            // unregister and dispatchStart run either way.
            if (pendingAd != null && pendingAd.second.getShowListener() != null) {
                pendingAd.second.getShowListener().onStart(pendingAd.first);
                // A fresh id is made for each start and sent with the show report.
                showId = UrlBuilder.randomUuid();
                AdEventReporter.reportRewardShow(pendingAd.first
                        , DspType.UNITY_REWARD.toString(), placementId, showId);
            }
            unregister(placementId);
            dispatchStart(placementId);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            LocalLog.d("onUnityAds Finish, state: " + finishState.name());
            if (pendingAd != null && pendingAd.second.getShowListener() != null) {
                pendingAd.second.getShowListener().onFinish(pendingAd.first
                        , finishState.equals(UnityAds.FinishState.COMPLETED));
                AdEventReporter.reportRewardFinish(pendingAd.first, finishState.equals(UnityAds.FinishState
                        .COMPLETED), DspType.UNITY_REWARD.toString(), placementId);
                // Cleared only inside this branch, so a pendingAd without a show listener stays
                // set until the next show replaces it.
                pendingAd = null;
            }
            dispatchFinish(placementId);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            LocalLog.d("onUnityAds Error");
            // Errors fall into three groups. Asset and device errors fail the matching engine's
            // load, init errors clear the flag, and playback errors go to the pending show
            // listener. Error kinds not listed here are ignored.
            switch (unityAdsError) {
                case INTERNAL_ERROR:
                case AD_BLOCKER_DETECTED:
                case FILE_IO_ERROR:
                case DEVICE_ID_ERROR:
                    RewardAdEngine engine = findEngine(s);
                    if (engine != null) {
                        AdEventReporter.reportPlatformError(engine.slotId, DspType.UNITY_REWARD.toString(), engine
                                .flowIndex, unityAdsError.toString(), s);
                        if (engine.getLoadListener() != null) {
                            engine.getLoadListener().onError(engine.slotId, unityAdsError.toString());
                            // The engine is unregistered only after its listener is told, so an
                            // engine without a load listener stays registered.
                            unregister(s);
                        }
                    }
                    break;
                case INIT_SANITY_CHECK_FAIL:
                case INITIALIZE_FAILED:
                case INVALID_ARGUMENT:
                    initialized = false;
                    break;
                case SHOW_ERROR:
                case NOT_INITIALIZED:
                case VIDEO_PLAYER_ERROR:
                    if (pendingAd != null && pendingAd.second.getShowListener() != null) {
                        pendingAd.second.getShowListener().onError(pendingAd.first, "error");
                    }
                    break;
            }
        }
    };

    private void dispatchFinish(String placementId) {
        for (Pair<String, AdEngine.AdListener2> pair : callbacks) {
            if (pair.first.equals(placementId)) {
                pair.second.onAdClosed();
                // The break right after remove ends the for-each before the iterator advances
                // again. Advancing again would throw ConcurrentModificationException.
                callbacks.remove(pair);
                break;
            }
        }
    }

    private void dispatchStart(String placementId) {
        for (Pair<String, AdEngine.AdListener2> pair : callbacks) {
            if (pair.first.equals(placementId)) {
                // Start only notifies and keeps the pair, so the same listener later receives
                // onAdClosed from dispatchFinish.
                pair.second.onOpened();
                break;
            }
        }
    }
}
