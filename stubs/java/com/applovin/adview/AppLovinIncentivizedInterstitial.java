/*
 * Stand-in for the AppLovin SDK (com.applovin; no registry serves it): only the members the adapters call. A banner
 * with a non-empty zone id and every interstitial or rewarded request are filled (the adapters pass no zone there);
 * callbacks go to the main looper.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;

public class AppLovinIncentivizedInterstitial {
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinAdService.MAIN.post(new Runnable() {
            @Override
            public void run() {
                ad = new AppLovinAd() {
                };
                listener.adReceived(ad);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    /** Plays the preloaded video to its end: displayed, played fully, reward verified, hidden. */
    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener, final AppLovinAdDisplayListener displayListener) {
        final AppLovinAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        AppLovinAdService.MAIN.post(new Runnable() {
            @Override
            public void run() {
                displayListener.adDisplayed(shown);
                videoListener.videoPlaybackBegan(shown);
                videoListener.videoPlaybackEnded(shown, 100.0, true);
                rewardListener.userRewardVerified(shown, new HashMap<String, String>());
                displayListener.adHidden(shown);
            }
        });
    }
}
