/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads; the network SDK is not served by a registry): only the
 * members the adapters call. A non-empty ad unit id loads an ad, an empty one fails; callbacks go to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private static AdListener shown;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(adUnitId, listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Opens and closes a loaded ad. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        shown = listener;
        AdRequest.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        });
    }

    /** A tap in AdActivity on the ad shown last: clicked, then the application is left. */
    static void tapShown() {
        if (shown != null) {
            shown.onAdClicked();
            shown.onAdLeftApplication();
        }
    }
}
