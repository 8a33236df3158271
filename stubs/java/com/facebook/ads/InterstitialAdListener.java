/*
 * Stand-in for Facebook Audience Network (com.facebook.ads; no registry serves it): only the members the adapters
 * call. A non-empty placement id loads an ad, an empty one gets an error; callbacks go to the main looper.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
