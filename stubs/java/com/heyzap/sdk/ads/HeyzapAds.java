/*
 * Stand-in for the Heyzap (Fyber) SDK (com.heyzap.sdk.ads; no registry serves it): only the members the adapters call.
 * The adapters pass no placement id: ads are available once the SDK was started with a non-empty publisher id.
 * Fetches and shows use the SDK's default tag; callbacks go to the main looper.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class HeyzapAds {
    static final String DEFAULT_TAG = "default";
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static boolean started;

    public static void setThirdPartyVerboseLogging(boolean verbose) {
    }

    public static void start(String publisherId, Activity activity) {
        started = !TextUtils.isEmpty(publisherId);
    }

    public static void setNetworkCallbackListener(NetworkCallbackListener listener) {
    }

    /** Fetch: once started, the ad is available (filled runs) when the fetch ends; the status listener hears it. */
    static void fetch(final OnStatusListener listener, final Runnable filled) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    filled.run();
                }
                if (listener == null) {
                    return;
                }
                if (started) {
                    listener.onAvailable(DEFAULT_TAG);
                } else {
                    listener.onFailedToFetch(DEFAULT_TAG);
                }
            }
        });
    }

    /** Display of an available ad: shown, completed (for an incentive listener), hidden; else failed to show. */
    static void display(final boolean available, final OnStatusListener listener, final OnIncentiveResultListener incentive) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!available) {
                    listener.onFailedToShow(DEFAULT_TAG);
                    return;
                }
                listener.onShow(DEFAULT_TAG);
                if (incentive != null) {
                    incentive.onComplete(DEFAULT_TAG);
                }
                listener.onHide(DEFAULT_TAG);
            }
        });
    }

    public enum CreativeSize {
        BANNER
    }

    public static class BannerError {
        @Override
        public String toString() {
            return "no banner: SDK not started";
        }
    }

    public interface BannerListener {
        void onAdError(BannerAdView view, BannerError error);

        void onAdLoaded(BannerAdView view);

        void onAdClicked(BannerAdView view);
    }

    public interface NetworkCallbackListener {
        void onNetworkCallback(String network, String event);
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    public interface OnStatusListener {
        void onShow(String tag);

        void onClick(String tag);

        void onHide(String tag);

        void onFailedToShow(String tag);

        void onAvailable(String tag);

        void onFailedToFetch(String tag);

        void onAudioStarted();

        void onAudioFinished();
    }
}
