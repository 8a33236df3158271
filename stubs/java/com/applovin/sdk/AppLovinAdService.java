/*
 * Stand-in for the AppLovin SDK (com.applovin; no registry serves it): only the members the adapters call. A banner
 * with a non-empty zone id and every interstitial or rewarded request are filled (the adapters pass no zone there);
 * callbacks go to the main looper.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.adReceived(new AppLovinAd() {
                });
            }
        });
    }
}
