/*
 * Stand-in for MoPub's static native renderer (com.mopub.nativeads): inflates the view binder's layout and puts the
 * ad's texts and images (fetched from their URLs) into the views the binder names.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Renders a native ad into the binder's layout; unlike MoPub's renderer, it leaves the privacy
 * icon view empty and fetches each image on a fresh thread with no cache, only logging a failed
 * fetch.
 */
public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    void renderAdView(View view, StaticNativeAd ad) {
        setText(view.findViewById(viewBinder.ids.get(ViewBinder.TITLE)), ad.getTitle());
        setText(view.findViewById(viewBinder.ids.get(ViewBinder.TEXT)), ad.getText());
        setText(view.findViewById(viewBinder.ids.get(ViewBinder.CALL_TO_ACTION)), ad.getCallToAction());
        loadImage(view.findViewById(viewBinder.ids.get(ViewBinder.MAIN_IMAGE)), ad.getMainImageUrl());
        loadImage(view.findViewById(viewBinder.ids.get(ViewBinder.ICON_IMAGE)), ad.getIconImageUrl());
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void loadImage(View view, final String url) {
        if (!(view instanceof ImageView)) {
            return;
        }
        final ImageView image = (ImageView) view;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w("MoPub", "image " + url + ": " + e);
                }
            }
        }).start();
    }
}
