/*
 * Stand-in for Facebook Audience Network (com.facebook.ads; no registry serves it): only the members the adapters
 * call. A non-empty placement id loads an ad, an empty one gets an error; callbacks go to the main looper.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** An ad of one placement; loadAd() answers on the main looper: loaded, or an error for an empty placement id. */
public abstract class Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    Ad(String placementId) {
        this.placementId = placementId;
    }

    void setListener(AdListener listener) {
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        final Ad ad = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(ad, new AdError("Invalid placement_id: empty"));
                } else {
                    loaded = true;
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    /** Shows a loaded ad once: an impression, then what the format adds (displayed, completed, closed). */
    void showLoaded(final Runnable afterImpression) {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Ad ad = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(ad);
                afterImpression.run();
            }
        });
    }
}
