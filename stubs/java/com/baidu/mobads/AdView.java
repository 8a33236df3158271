/*
 * Stand-in for the Baidu Mobile Ads SDK (com.baidu.mobads, com.baidu.mobad.feeds; no registry serves it): only the
 * members the adapters call. A non-empty ad place id is filled, an empty one fails; callbacks go to the main looper.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import org.json.JSONObject;

/** A banner that loads by itself once it has a listener: ready and shown, or failed for an empty place id. */
public class AdView extends FrameLayout {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final String NO_AD = "no ad for an empty ad place id";

    private final String adPlaceId;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public static void setAppSid(Context context, String appSid) {
    }

    public void setListener(final AdViewListener listener) {
        final AdView view = this;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed(NO_AD);
                } else {
                    listener.onAdReady(view);
                    listener.onAdShow(new JSONObject());
                }
            }
        });
    }

    public void destroy() {
    }
}
