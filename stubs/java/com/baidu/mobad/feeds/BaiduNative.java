/*
 * Stand-in for the Baidu Mobile Ads SDK (com.baidu.mobads, com.baidu.mobad.feeds; no registry serves it): only the
 * members the adapters call. A non-empty ad place id is filled, an empty one fails; callbacks go to the main looper.
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;

/**
 * makeRequest ignores its parameters and posts a single result to the main looper; the impression
 * and click reports of the one response also arrive later through that looper.
 */
public class BaiduNative {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final BaiduNativeNetworkListener networkListener;
    private BaiduNativeEventListener eventListener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.networkListener = listener;
    }

    public void setNativeEventListener(BaiduNativeEventListener listener) {
        eventListener = listener;
    }

    /** Answers with one ad whose texts and image URLs (on the stand-in server, port stub.port) come from the place id. */
    public void makeRequest(RequestParameters parameters) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    networkListener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                } else {
                    networkListener.onNativeLoad(Collections.<NativeResponse>singletonList(new Response()));
                }
            }
        });
    }

    private class Response implements NativeResponse {
        /**
         * The port comes from the system property stub.port, and is 80 when it is unset.
         */
        private final String base = "http://127.0.0.1:" + Integer.getInteger("stub.port", 80) + "/native/" + adPlaceId;

        @Override
        public void recordImpression(View view) {
            post(true);
        }

        @Override
        public void handleClick(View view) {
            post(false);
        }

        private void post(final boolean impression) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // An event that runs before any event listener is set is dropped.
                    if (eventListener == null) {
                        return;
                    }
                    if (impression) {
                        eventListener.onImpressionSended();
                    } else {
                        eventListener.onClicked();
                    }
                }
            });
        }

        @Override
        public String getTitle() {
            return "Title of " + adPlaceId;
        }

        @Override
        public String getDesc() {
            return "Description of " + adPlaceId;
        }

        @Override
        public String getImageUrl() {
            return base + "/image.png";
        }

        @Override
        public String getIconUrl() {
            return base + "/icon.png";
        }
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(java.util.List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }

    public interface BaiduNativeEventListener {
        void onImpressionSended();

        void onClicked();
    }
}
