/* Stand-in for Toutiao's banner (com.bytedance.sdk.openadsdk): a plain view; a tap on it is a click. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Unlike the real banner, onAdShow is never called and the slide interval is ignored; clicks
 * always report type 1.
 */
public class TTBannerAd {
    private final TextView view;
    private AdInteractionListener listener;

    TTBannerAd(Context context, String codeId) {
        view = new TextView(context);
        view.setText("banner " + codeId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, 1);
                }
            }
        });
    }

    public View getBannerView() {
        return view;
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
