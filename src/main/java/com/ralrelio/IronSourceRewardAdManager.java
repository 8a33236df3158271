/*
 * Singleton that initializes the IronSource SDK from the ad config and turns its rewarded-video
 * callbacks into per-slot events. isAvailable finds the IRONSOURCE_REWARD app key in
 * AdConfigHolder's config, and initSdk then installs the listeners and calls IronSource.init.
 * Engines waiting for a video register here, and an engine about to show stores itself in
 * pendingAd. The open, close, availability and show-failure callbacks post their work to handler.
 * On close, the listener gets onFinish with the rewarded flag, and then pendingAd and rewarded are
 * reset.
 */
package com.ralrelio;

import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Iterator;
import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

/**
 * IronSource AdManager实现
 */

@LocalLogTag("IronSourceRewardAdManager")
public class IronSourceRewardAdManager extends AdManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IronSourceRewardAdManager instance = null;
    /**
     * Set only by initSdk: true once IronSource.init returns, false if it throws. Engines check it
     * before loading.
     */
    private boolean initialized;
    /**
     * Set by the reward callback while a show is pending and passed to onFinish on close. It is
     * reset after a close or a show failure.
     */
    private boolean rewarded;
    private String appKey;
    private List<String> unitIds;

    /**
     * A new id is generated at each open, so click reports are tied to the latest opened show.
     */
    private String showId;

    /**
     * Slot id and engine of the show in progress. The engine's show sets it; close always clears
     * it, and show failure clears it only when a listener exists.
     */
    public Pair<String, IronSourceRewardAdEngine> pendingAd;


    /**
     * Sends IronSource's internal log lines to LocalLog with their tag and level.
     */
    private LogListener logListener = new LogListener() {
        @Override
        public void onLog(IronSourceLogger.IronSourceTag tag, String message, int level) {
            LocalLog.d("tag: " + tag.name() + " , msg: " + message + " , i: " + level);
        }
    };

    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAdOpened() {
            LocalLog.d("onRewardedVideoAd Opened");
            // Opening calls the slot's onStart and reports the show under a fresh showId, but only
            // when a pending show with a listener exists.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingAd != null && pendingAd.second.getShowListener() != null) {
                        pendingAd.second.getShowListener().onStart(pendingAd.first);

                        //上报展示
                        showId = UrlBuilder.randomUuid();

                        AdEventReporter.reportRewardShow(pendingAd.first, DspType.IRONSOURCE_REWARD.toString(),
                                pendingAd.second.getAdConfig().getAdUnitId(), showId);
                    }
                }
            });
        }

        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAdClosed() {
            LocalLog.d("onRewardedVideoAd Closed");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingAd != null && pendingAd.second.getShowListener() != null) {
                        //回调激励结束
                        pendingAd.second.getShowListener().onFinish(pendingAd.first, rewarded);

                        AdEventReporter.reportRewardFinish(pendingAd.first, rewarded,
                                DspType.IRONSOURCE_REWARD.toString(),
                                pendingAd.second.getAdConfig().getAdUnitId());
                    }
                    // Cleared even when no listener was present, so the next show starts with no
                    // pending ad and no leftover reward.
                    pendingAd = null;
                    rewarded = false;
                }
            });
        }

        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAvailabilityChanged(final boolean available) {
            LocalLog.d("onRewardedVideo Availability Changed, availability: " + available);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only a change to available acts; a change to unavailable leaves registered
                    // engines untouched.
                    if (available) {
                        //通知所有等待中的引擎广告已可用
                        for (Iterator iterator = engines.iterator(); iterator.hasNext(); ) {
                            // Entries are pairs from register(unitId, engine). The cast assumes
                            // every registered engine is an IronSourceRewardAdEngine.
                            Pair item = (Pair) iterator.next();
                            ((IronSourceRewardAdEngine) item.second).notifyAvailable();
                        }
                    }
                }
            });
        }

        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAdStarted() {
            LocalLog.d("onRewardedVideoAd Started");
        }

        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAdEnded() {
            LocalLog.d("onRewardedVideoAd Ended");
        }

        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAdRewarded(Placement placement) {
            LocalLog.d("onRewardedVideoAd Rewarded, " + placement.toString());
            // a reward that comes after the close has run belongs to no show
            if (pendingAd != null) {
                // Set directly on the SDK callback thread, not posted, unlike the close handling
                // that reads and resets it.
                rewarded = true;
            }
        }

        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAdShowFailed(final IronSourceError error) {
            LocalLog.d("onRewardedVideoAd Show Failed, error: " + error.toString());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (pendingAd != null && pendingAd.second.getShowListener() != null) {
                        pendingAd.second.getShowListener().onError(pendingAd.first, error.getErrorMessage());
                        pendingAd = null;
                        rewarded = false;
                    }
                }
            });
        }

        @Override
        @LocalLogTag("IronSourceRewardAdManager")
        public void onRewardedVideoAdClicked(Placement placement) {
            LocalLog.d("onRewardedVideoAd Clicked");
            // A click is reported only once an open has produced a showId.
            if (!TextUtils.isEmpty(showId)) {
                AdEventReporter.reportRewardClicked("no",
                        DspType.IRONSOURCE_REWARD.toString(), showId);
            }
        }
    };


    public static IronSourceRewardAdManager getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads from both
        // creating an instance.
        if (instance == null) {
            synchronized (IronSourceRewardAdManager.class) {
                if (instance == null) {
                    instance = new IronSourceRewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean isAvailable() {
        // Fails without a config, without any DSP entries, or without an IRONSOURCE_REWARD entry
        // holding an app id. Only the last case is reported as an init failure.
        AdConfigBean config = AdConfigHolder.getConfig();
        if (config == null) {
            LocalLog.w("init IronSource Reward failed, reason: no adConfig");
            return false;
        }
        unitIds = config.getDspUnitIds(DspType.IRONSOURCE_REWARD);

        List<AdConfigBean.DspConfig> dspInfoList = config.getDspInfoList();
        if (dspInfoList == null || dspInfoList.isEmpty()) {
            LocalLog.w("init IronSource Reward failed, reason: no dspInfo");
            return false;
        }

        // The scan does not stop at a match, so when several entries carry the name, the last
        // one's app id wins.
        for (AdConfigBean.DspConfig dspInfo : dspInfoList) {
            if (DspType.IRONSOURCE_REWARD.toString().equals(dspInfo.getName())) {
                appKey = dspInfo.getAppId();
            }
        }

        if (appKey == null) {
            LocalLog.w("init IronSource Reward failed, reason: no key");
            AdEventReporter.reportRewardInitFailed(DspType.IRONSOURCE_REWARD.toString(), "no_app_key");
            return false;
        } else {
            return true;
        }
    }


    public void initSdk() {
        LocalLog.d("init IronSource Reward start");
        // Without an app key, initSdk returns early and initialized keeps its previous value.
        if (!isAvailable()) {
            LocalLog.w("init IronSource Reward failed, reason: get appKey failed");
            return;
        }
        AdEventReporter.reportRewardInit("IRONSOURCE");
        try {
            IronSource.setUserId("userId");
            IronSource.setLogListener(logListener);
            IronSource.setRewardedVideoListener(rewardedVideoListener);

            // Initializes the rewarded, interstitial and banner units on the activity from
            // ComponentHolder. Any Throwable leaves initialized false and is reported as an
            // exception failure.
            IronSource.init(ComponentHolder.getNoDisplayActivity(), appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
            initialized = true;
        } catch (Throwable e) {
            initialized = false;
            LocalLog.w(" init IronSource sdk failed, exception: " + e.getMessage());
            AdEventReporter.reportRewardInitFailed(DspType.IRONSOURCE_REWARD.toString(), "exception");
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

}
