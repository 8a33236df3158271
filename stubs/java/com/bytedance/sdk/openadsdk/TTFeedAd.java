/*
 * Stand-in for Toutiao's feed ad (com.bytedance.sdk.openadsdk): texts and image URLs made from the code id,
 * the images on the stand-in server; the views registered for interaction report taps as clicks.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd extends TTNativeAd {
    private final String base = "http://127.0.0.1:" + Integer.getInteger("stub.port", 80) + "/native/";

    TTFeedAd(String codeId) {
        super(codeId);
    }

    public String getDescription() {
        return "description " + codeId;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(base + codeId + "/image.png"));
    }

    public TTImage getIcon() {
        return new TTImage(base + codeId + "/icon.png");
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTFeedAd.this);
                }
            });
        }
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
