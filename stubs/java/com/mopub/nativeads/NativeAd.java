/* Stand-in for MoPub's native ad (com.mopub.nativeads): a loaded ad that takes an event listener. */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    MoPubNativeEventListener listener;

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
