/*
 * Starts the Fyber (Heyzap) SDK from the ad config and routes its rewarded and interstitial events
 * to the waiting engines and listeners. init must succeed before any load, and it hooks up one
 * status listener per ad kind, an incentive listener and a network logger. Rewarded events go to
 * the engine found by tag or to pendingShow, and rewarded carries the incentive result to the hide
 * event. Interstitial events go to one stored callback, and pendingInterstitial holds the ad data
 * handed over when a fetch succeeds. Most status events are re-posted to the shared handler before
 * they touch this state.
 */
package com.ralrelio;

import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;

import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("FyberRewardAdManager")
public class FyberRewardAdManager extends AdManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile FyberRewardAdManager instance;
    private boolean initialized;
    private String appKey; // fyber init appkey
    private List<String> placementIds;

    private String sessionId;
    /**
     * Set by the incentive listener on completion, read by the next hide event and then reset, so
     * each show starts out unrewarded.
     */
    private boolean rewarded;
    /**
     * Slot id and engine of the rewarded ad being shown, set by the engine's show; a hide clears
     * it, but a failed show does not.
     */
    public Pair<String, FyberRewardAdEngine> pendingShow;

    public static FyberRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (FyberRewardAdManager.class) {
                if (instance == null) {
                    instance = new FyberRewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        AdConfigBean adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            LocalLog.w("init Fyber Reward Sdk failed, reason: no adConfig");
            return false;
        }

        placementIds = adConfig.getDspUnitIds(DspType.FYBER_REWARD);
        List<AdConfigBean.DspConfig> dspInfos = adConfig.getDspInfoList();
        if (dspInfos == null || dspInfos.isEmpty()) {
            LocalLog.w("init Fyber Reward Sdk failed, reason: no dspInfo");
            AdEventReporter.reportRewardInitFailed(DspType.FYBER_REWARD.toString(), "no_app_key");
            return false;
        }

        for (AdConfigBean.DspConfig dspConfig : dspInfos) {
            if (DspType.FYBER_REWARD.toString().equals(dspConfig.getName())) {
                appKey = dspConfig.getAppId();
            }
        }

        if (appKey == null) {
            LocalLog.w("init Fyber Reward Sdk failed, reason: no key");
            return false;
        }

        return true;
    }

    public void init() {
        LocalLog.d( "init Fyber Reward start");
        if (!isAvailable()) {
            LocalLog.w( "init Fyber Reward failed, reason: get appKey failed");
            return;
        }

        AdEventReporter.reportRewardInit(DspType.FYBER_REWARD.toString());

        // Listeners are set only after start returns. If start throws, none are attached and
        // initialized stays false, so engines keep failing their loads and calling init again.
        HeyzapAds.setThirdPartyVerboseLogging(false);
        try {
            HeyzapAds.start(appKey, ComponentHolder.getNoDisplayActivity());

            InterstitialAd.setOnStatusListener(interstitialStatusListener);

            IncentivizedAd.setOnStatusListener(rewardStatusListener);
            IncentivizedAd.setOnIncentiveResultListener(incentiveListener);
            HeyzapAds.setNetworkCallbackListener(networkListener);
            initialized = true;
        } catch (Throwable e) {
            LocalLog.w(" init Fyber sdk failed, exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Only logs network events.
     */
    HeyzapAds.NetworkCallbackListener networkListener = new HeyzapAds.NetworkCallbackListener() {
        @Override
        public void onNetworkCallback(String tag, String event) {
            LocalLog.d("fyber onNetworkCallback " + tag + " " + event);
        }
    };

    public HeyzapAds.OnIncentiveResultListener incentiveListener = new HeyzapAds.OnIncentiveResultListener() {
        @Override
        public void onComplete(String tag) {
            LocalLog.d("fyber reward status, onFinish (reward) tag:" + tag);
            rewarded = true;
        }

        @Override
        public void onIncomplete(String tag) {
            LocalLog.d("fyber reward status, onFinish (no reward) tag:" + tag);
        }
    };

    public HeyzapAds.OnStatusListener rewardStatusListener = new HeyzapAds.OnStatusListener() {
        @Override
        public void onShow(final String tag) {
            LocalLog.d("fyber reward status, onShow tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The start is reported only while a show is pending and has a show listener;
                    // each one gets a new session id that click reports reuse.
                    if (pendingShow != null && pendingShow.second.getShowListener() != null) {
                        pendingShow.second.getShowListener().onStart(pendingShow.first);

                        sessionId = UrlBuilder.randomUuid();

                        AdEventReporter.reportRewardShow(pendingShow.first, DspType.FYBER_REWARD.toString(), tag, sessionId);
                    }
                    // The tag is unregistered even when no show was pending, so a later fetch
                    // result under it finds no engine.
                    unregister(tag);
                }
            });
        }

        @Override
        public void onClick(String tag) {
            LocalLog.d("fyber reward status, onClick tag:" + tag);
            // Runs on the SDK's calling thread rather than the handler, and a click is reported
            // only after a start has set a session id.
            if (!TextUtils.isEmpty(sessionId)) {
                AdEventReporter.reportRewardClicked("no", DspType.FYBER_REWARD.toString(), sessionId);
            }
        }

        @Override
        public void onHide(final String tag) {
            LocalLog.d( "fyber reward status, onHide tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingShow != null && pendingShow.second.getShowListener() != null) {
                        // Reports the reward state collected since the last hide; the flag is
                        // reset even when no show was pending.
                        pendingShow.second.getShowListener().onFinish(pendingShow.first, rewarded);
                        AdEventReporter.reportRewardFinish(pendingShow.first, rewarded, DspType.FYBER_REWARD.toString(), tag);
                        pendingShow = null;
                    }
                    rewarded = false;
                }
            });
        }

        @Override
        public void onFailedToShow(final String tag) {
            LocalLog.d("fyber reward status, onShowError tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the show listener hears the failure; pendingShow stays set.
                    if (pendingShow != null && pendingShow.second.getShowListener() != null) {
                        pendingShow.second.getShowListener().onError(pendingShow.first, "show ad error");
                    }
                }
            });
        }

        @Override
        public void onAvailable(final String tag) {
            LocalLog.d("fyber reward status, onLoadSuccess tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The load result goes to the engine registered under this tag; if none is
                    // registered, it is dropped.
                    RewardAdEngine engine = findEngine(tag);
                    if (engine != null) {
                        engine.notifyLoaded(tag);
                    }
                }
            });
        }

        @Override
        public void onFailedToFetch(final String tag) {
            LocalLog.d("fyber reward status, onLoadError tag:" + tag);

            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    RewardAdEngine engine = findEngine(tag);
                    if (engine != null) {
                        // The platform error is reported for any engine that is found, but the
                        // engine is told and unregistered only if it has a load listener.
                        AdEventReporter.reportPlatformError(engine.slotId, DspType.FYBER_REWARD.toString(), engine.flowIndex, "fyber reward load failed", tag);
                        if (engine.getLoadListener() != null) {
                            engine.getLoadListener().onError(engine.slotId, "fyber reward load failed");
                            unregister(tag);
                        }
                    }
                }
            });
        }

        @Override
        public void onAudioStarted() {
        }

        @Override
        public void onAudioFinished() {
        }

    };

    /**
     * One callback serves every interstitial, so a newer load replaces the listener of an earlier
     * one that is still waiting.
     */
    private AdEngine.AdListener2 callback = null;
    // the interstitial whose fetch has not ended yet
    public InterstitialAdData pendingInterstitial;

    public void setCallback(AdEngine.AdListener2 callback) {
        this.callback = callback;
    }

    private void notifyShown(final String tag) {
        final AdEngine.AdListener2 callback = this.callback;
        if (callback != null) {
            callback.onOpened();
        }
    }

    private void notifyClicked(final String tag) {
        final AdEngine.AdListener2 callback = this.callback;
        if (callback != null) {
            callback.onClicked();
        }
    }

    /**
     * Closing ends the interstitial's run: the callback is dropped, so later events reach no
     * listener until the next load sets one.
     */
    private void notifyClosed(final String tag) {
        final AdEngine.AdListener2 callback = this.callback;
        if (callback != null) {
            callback.onAdClosed();
        }
        this.callback = null;
    }

    /**
     * Hands the waiting ad data to the callback, then clears it whether or not it was delivered,
     * so one fetch delivers at most once.
     */
    private void notifyAvailable() {
        final AdEngine.AdListener2 callback = this.callback;
        if (callback != null && pendingInterstitial != null) {
            callback.onLoaded(pendingInterstitial);
        }
        pendingInterstitial = null;
    }

    /**
     * Errors leave the callback in place, so later events for the same ad still reach it.
     */
    private void notifyError(final String msg) {
        final AdEngine.AdListener2 callback = this.callback;
        if (callback != null) {
            callback.onError(msg);
        }
    }

    public HeyzapAds.OnStatusListener interstitialStatusListener = new HeyzapAds.OnStatusListener() {
        @Override
        public void onShow(final String tag) {
            LocalLog.d("fyber interstitial status, onShow tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyShown(tag);
                }
            });
        }

        @Override
        public void onClick(final String tag) {
            LocalLog.d("fyber interstitial status, onClick tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyClicked(tag);
                }
            });
        }

        @Override
        public void onHide(final String tag) {
            LocalLog.d("fyber interstitial status, onHide tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyClosed(tag);
                }
            });
        }

        @Override
        public void onFailedToShow(final String tag) {
            LocalLog.d("fyber interstitial status, onFailedToShow tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError("show error");
                }
            });
        }

        @Override
        public void onAvailable(String tag) {
            LocalLog.d("fyber interstitial status, onAvailable tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyAvailable();
                }
            });
        }

        @Override
        public void onFailedToFetch(String tag) {
            LocalLog.d( "fyber interstitial status, onFailedToFetch tag:" + tag);
            ComponentHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The waiting ad data is dropped before the error is reported, so a later
                    // availability event cannot deliver it.
                    pendingInterstitial = null;
                    notifyError("load error");
                }
            });
        }

        @Override
        public void onAudioStarted() {
            LocalLog.d("fyber interstitial status, onAudioStarted ");
        }

        @Override
        public void onAudioFinished() {
            LocalLog.d( "fyber interstitial status, onAudioFinished ");
        }
    };
}
