/*
 * Stand-in for the AppLovin SDK (com.applovin; no registry serves it): only the members the adapters call. A banner
 * with a non-empty zone id and every interstitial or rewarded request are filled (the adapters pass no zone there);
 * callbacks go to the main looper.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    /** A dialog that renders the ad it is given: it shows once (displayed, then hidden). */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            private AppLovinAdDisplayListener displayListener;
            private boolean ready = true;

            @Override
            public void setAdClickListener(AppLovinAdClickListener listener) {
            }

            @Override
            public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
                displayListener = listener;
            }

            @Override
            public void showAndRender(final AppLovinAd ad) {
                if (!ready) {
                    return;
                }
                ready = false;
                AppLovinAdService.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        displayListener.adDisplayed(ad);
                        displayListener.adHidden(ad);
                    }
                });
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return ready;
            }
        };
    }
}
