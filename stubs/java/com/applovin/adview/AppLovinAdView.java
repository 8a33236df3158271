/*
 * Stand-in for the AppLovin SDK (com.applovin; no registry serves it): only the members the adapters call. A banner
 * with a non-empty zone id and every interstitial or rewarded request are filled (the adapters pass no zone there);
 * callbacks go to the main looper.
 */
package com.applovin.adview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends FrameLayout {
    /** AppLovin's "no fill" error code. */
    static final int NO_FILL = 204;

    private final String zoneId;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
    }

    public void loadNextAd() {
        AppLovinAdService.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(zoneId)) {
                    loadListener.failedToReceiveAd(NO_FILL);
                } else {
                    loadListener.adReceived(new AppLovinAd() {
                    });
                }
            }
        });
    }

    public void destroy() {
    }
}
