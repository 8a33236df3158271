/*
 * Presents a loaded MoPub NativeAd as the app's NativeAdData. The text and image getters read from
 * the underlying StaticNativeAd and return null when the ad is of another kind. The rating,
 * AdChoices URL and cache flag are fixed values. render builds and fills the ad view through
 * MoPub, swaps it into the given parent, and marks the slot as rendered in AdManager.
 */
package com.ralrelio;

import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;

/**
 * MoPub NativeAdData实现
 */

public class MoPubNativeAdData extends NativeAdData {

    private NativeAd nativeAd;

    /**
     * 构造函数
     */

    public MoPubNativeAdData(NativeAd nativeAd, String slotId, String unitId) {
        super();
        this.nativeAd = nativeAd;
        this.unitId = unitId;
        this.platform = DspType.MOPUB_NATIVE.toString();
        this.slotId = slotId;
    }


    @Override
    public String getTitle() {
        // Null whenever the base ad is not a StaticNativeAd. The other text and image getters
        // follow the same rule.
        if (staticAd() != null) {
            return staticAd().getTitle();
        }
        return null;
    }

    @Override
    public String getSubTitle() {
        if (staticAd() != null) {
            return staticAd().getText();
        }
        return null;
    }

    @Override
    public String getCoverUrl() {
        if (staticAd() != null) {
            return staticAd().getMainImageUrl();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (staticAd() != null) {
            return staticAd().getIconImageUrl();
        }
        return null;
    }

    @Override
    public int getRatingBar() {
        // Always 0; no rating is read from the MoPub ad.
        return 0;
    }

    @Override
    public String getCallToAction() {
        if (staticAd() != null) {
            return staticAd().getCallToAction();
        }
        return null;
    }

    @Override
    public String getAdChoiceUrl() {
        return null;
    }

    @Override
    public boolean isCache() {
        // Always false: this data is never reported as cached.
        return false;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void render(ViewGroup parent) {
        // The view comes from the renderer that MoPubNativeAdEngine registered, built from the
        // caller's view binder. renderAdView fills it from the ad, and prepare attaches it to the
        // ad.
        View adView = nativeAd.createAdView(parent.getContext(), parent);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        // Existing children are removed first, so the parent holds only this ad view.
        parent.removeAllViews();
        parent.addView(adView);
        AdManager.getInstance().markRendered(slotId);
    }

    /** The loaded ad's texts and images, as the MoPub SDK holds them for a static native ad. */
    private StaticNativeAd staticAd() {
        // Evaluated on every call, so each getter sees the ad's current base object.
        if (nativeAd.getBaseNativeAd() instanceof StaticNativeAd) {
            return (StaticNativeAd) nativeAd.getBaseNativeAd();
        }
        return null;
    }
}
