/*
 * Stand-in for the Heyzap (Fyber) SDK (com.heyzap.sdk.ads; no registry serves it): only the members the adapters call.
 * The adapters pass no placement id: ads are available once the SDK was started with a non-empty publisher id.
 * Fetches and shows use the SDK's default tag; callbacks go to the main looper.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
    private static HeyzapAds.OnStatusListener statusListener;
    private static boolean available;

    public static void setOnStatusListener(HeyzapAds.OnStatusListener listener) {
        statusListener = listener;
    }

    public static boolean isAvailable() {
        return available;
    }

    public static void fetch() {
        HeyzapAds.fetch(statusListener, new Runnable() {
            @Override
            public void run() {
                available = true;
            }
        });
    }

    public static void display(Activity activity) {
        HeyzapAds.display(available, statusListener, null);
        available = false;
    }
}
