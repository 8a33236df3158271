/*
 * Stand-in for the Heyzap (Fyber) SDK (com.heyzap.sdk.ads; no registry serves it): only the members the adapters call.
 * The adapters pass no placement id: ads are available once the SDK was started with a non-empty publisher id.
 * Fetches and shows use the SDK's default tag; callbacks go to the main looper.
 */
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    private final BannerOptions options = new BannerOptions();
    private HeyzapAds.BannerListener listener;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public BannerOptions getBannerOptions() {
        return options;
    }

    public void setBannerListener(HeyzapAds.BannerListener listener) {
        this.listener = listener;
    }

    public void load() {
        final BannerAdView view = this;
        HeyzapAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (HeyzapAds.started) {
                    listener.onAdLoaded(view);
                } else {
                    listener.onAdError(view, new HeyzapAds.BannerError());
                }
            }
        });
    }

    public void destroy() {
    }

    public static class BannerOptions {
        public void setAdmobBannerSize(HeyzapAds.CreativeSize size) {
        }

        public void setFacebookBannerSize(HeyzapAds.CreativeSize size) {
        }

        public void setGenericBannerSize(HeyzapAds.CreativeSize size) {
        }
    }
}
