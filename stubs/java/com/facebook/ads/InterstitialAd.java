/*
 * Stand-in for Facebook Audience Network (com.facebook.ads; no registry serves it): only the members the adapters
 * call. A non-empty placement id loads an ad, an empty one gets an error; callbacks go to the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
        setListener(listener);
    }

    /** Shows the loaded ad: displayed, impression, dismissed. */
    public boolean show() {
        final Ad ad = this;
        showLoaded(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(ad);
                listener.onInterstitialDismissed(ad);
            }
        });
        return true;
    }
}
