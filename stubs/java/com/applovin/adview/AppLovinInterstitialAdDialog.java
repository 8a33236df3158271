/*
 * Stand-in for the AppLovin SDK (com.applovin; no registry serves it): only the members the adapters call. A banner
 * with a non-empty zone id and every interstitial or rewarded request are filled (the adapters pass no zone there);
 * callbacks go to the main looper.
 */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public interface AppLovinInterstitialAdDialog {
    void setAdClickListener(AppLovinAdClickListener listener);

    void setAdDisplayListener(AppLovinAdDisplayListener listener);

    void showAndRender(AppLovinAd ad);

    boolean isAdReadyToDisplay();
}
