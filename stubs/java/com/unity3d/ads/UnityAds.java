/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads; no registry serves it): only the members the adapters
 * call. initialize starts the SDK (posted to the main looper); once it has started, every non-empty
 * placement is ready, as the real SDK caches placements on its own. A show of a ready placement starts and
 * completes it, of any other one reports SHOW_ERROR; all through the one listener, posted to the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener l) {
        listener = l;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(gameId)) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no game id");
                } else {
                    initialized = true;
                }
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isReady(placementId)) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
