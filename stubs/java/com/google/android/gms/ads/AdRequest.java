/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads; the network SDK is not served by a registry): only the
 * members the adapters call. A non-empty ad unit id loads an ad, an empty one fails; callbacks go to the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdRequest() {
    }

    /** Posts the answer to a load of the unit to the listener: loaded, or an invalid request for an empty unit id. */
    static void answer(final String adUnitId, final AdListener listener, final Runnable onLoaded) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
                    }
                } else {
                    onLoaded.run();
                }
            }
        });
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
