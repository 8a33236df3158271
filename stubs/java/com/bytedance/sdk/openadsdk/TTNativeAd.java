/* Stand-in for Toutiao's native ad (com.bytedance.sdk.openadsdk): its title and interaction listener. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeAd {
    final String codeId;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        return "title " + codeId;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
