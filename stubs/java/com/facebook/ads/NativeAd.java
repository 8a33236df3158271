/*
 * Stand-in for Facebook Audience Network (com.facebook.ads; no registry serves it): only the members the adapters
 * call. A non-empty placement id loads an ad, an empty one gets an error; callbacks go to the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A native ad whose texts come from its placement id; registering its view counts one impression. */
public class NativeAd extends Ad {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(AdListener listener) {
        setListener(listener);
    }

    public String getAdHeadline() {
        return "Headline of " + getPlacementId();
    }

    public String getAdBodyText() {
        return "Body of " + getPlacementId();
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView) {
        showLoaded(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
