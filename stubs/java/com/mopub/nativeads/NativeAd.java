/*
 * Stand-in for MoPub's native ad (com.mopub.nativeads): a loaded ad that its renderer shows; the prepared view's
 * first showing (attached to a window) is its impression, a tap on it a click.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a loaded native ad; prepare counts its impression when the view first attaches to a
 * window, where MoPub waits until enough of the view has been visible for some time.
 */
public class NativeAd {
    private final MoPubStaticNativeAdRenderer renderer;
    private final StaticNativeAd ad;
    private boolean impressed;
    MoPubNativeEventListener listener;

    NativeAd(MoPubStaticNativeAdRenderer renderer, StaticNativeAd ad) {
        this.renderer = renderer;
        this.ad = ad;
    }

    public BaseNativeAd getBaseNativeAd() {
        return ad;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void renderAdView(View view) {
        renderer.renderAdView(view, ad);
    }

    public void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!impressed && listener != null) {
                    impressed = true;
                    listener.onImpression(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
