/*
 * Stand-in for the IronSource mediation SDK (com.ironsource.mediationsdk; no registry serves it): only the
 * members the adapters call. init makes rewarded video available; a show with a placement name plays it, a
 * show with an empty one fails; interstitial and banner loads fill a non-empty placement and fail an empty
 * one. Callbacks are posted to the main looper after the call returns.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedAvailable;
    private static boolean interstitialReady;

    /**
     * Ignored in this stub, whereas IronSource keeps the id to identify the user.
     */
    public static void setUserId(String userId) {
    }

    /**
     * Ignored in this stub, so no log messages ever reach the listener, unlike IronSource, which
     * passes its SDK logs to it.
     */
    public static void setLogListener(LogListener listener) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    /**
     * Unlike IronSource, this stub ignores the requested units and loads nothing, making rewarded
     * video available on the next main-looper turn whenever the app key is non-empty.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        final boolean ok = !TextUtils.isEmpty(appKey);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                rewardedAvailable = ok;
                if (rewardedListener != null) {
                    rewardedListener.onRewardedVideoAvailabilityChanged(ok);
                }
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo(final String placementName) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener l = rewardedListener;
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementName) || !rewardedAvailable) {
                    l.onRewardedVideoAdShowFailed(new IronSourceError(509, "no placement " + placementName));
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoAdStarted();
                l.onRewardedVideoAdRewarded(new Placement(placementName));
                l.onRewardedVideoAdEnded();
                l.onRewardedVideoAdClosed();
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Loads an interstitial for the placement; an empty one fails. */
    public static void loadInterstitial(final String placementName) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = !TextUtils.isEmpty(placementName);
                if (interstitialListener == null) {
                    return;
                }
                if (interstitialReady) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "no fill"));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * The placement name is ignored in this stub; readiness alone decides the result.
     */
    public static void showInterstitial(String placementName) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener l = interstitialListener;
                if (l == null) {
                    return;
                }
                if (!interstitialReady) {
                    l.onInterstitialAdShowFailed(new IronSourceError(509, "not ready"));
                    return;
                }
                interstitialReady = false;
                l.onInterstitialAdOpened();
                l.onInterstitialAdClosed();
            }
        });
    }

    /**
     * The size is ignored in this stub; every banner is a plain layout.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /** Loads a banner into the layout for the placement; an empty one fails. */
    public static void loadBanner(final IronSourceBannerLayout banner, final String placementName) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                BannerListener l = banner.getBannerListener();
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementName)) {
                    l.onBannerAdLoadFailed(new IronSourceError(606, "no fill"));
                } else {
                    l.onBannerAdLoaded();
                }
            }
        });
    }
}
