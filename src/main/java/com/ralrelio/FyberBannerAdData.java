/*
 * Wraps a loaded Fyber banner view as banner ad data tagged with its slot, its unit and the Fyber
 * banner platform name, so callers can fetch the view and later destroy it.
 */
package com.ralrelio;

import android.view.View;

import com.dotc.ll.LocalLogTag;
import com.heyzap.sdk.ads.BannerAdView;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.DspType;

@LocalLogTag("FyberBannerAdData")
public class FyberBannerAdData extends BannerAdData {

    private BannerAdView bannerView;

    public FyberBannerAdData(BannerAdView bannerView, String slotId, String unitId) {
        this.bannerView = bannerView;
        this.slotId = slotId;
        this.unitId = unitId;
        platform = DspType.FYBER_BANNER.toString();
    }

    /**
     * The cast is unchecked: the view type the caller asks for must match BannerAdView, or a
     * ClassCastException is thrown where the result is used.
     */
    @Override
    public <T extends View> T getAdView() {
        if (bannerView != null) {
            return (T) bannerView;
        }
        return null;
    }

    @Override
    public void destroyView() {
        // After destroying, the reference is cleared, so a second call does nothing and getAdView
        // returns null.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
