/*
 * Stand-in for Facebook Audience Network (com.facebook.ads; no registry serves it): only the members the adapters
 * call. A non-empty placement id loads an ad, an empty one gets an error; callbacks go to the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view; its ad loads with loadAd(). */
public class AdView extends FrameLayout {
    private final Ad ad;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        ad = new Ad(placementId) {
        };
    }

    public void setAdListener(AdListener listener) {
        ad.setListener(listener);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public void destroy() {
    }
}
