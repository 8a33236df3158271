/*
 * Wraps a GDT unified banner view as banner ad data with its slot, its unit and the GDT banner
 * platform name, giving callers the view and a way to destroy it.
 */
package com.ralrelio;

import android.view.View;

import com.dotc.ll.LocalLogTag;
import com.qq.e.ads.banner2.UnifiedBannerView;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.DspType;

@LocalLogTag("GDTBannerAdData")
public class GdtBannerAdData extends BannerAdData {
    UnifiedBannerView bannerView;

    public GdtBannerAdData(UnifiedBannerView view, String slotId, String unitId) {
        this.bannerView = view;
        platform = DspType.GUANGDIANTONG_BANNER.toString();
        this.slotId = slotId;
        this.unitId = unitId;
    }

    /**
     * Unchecked cast: the view type the caller asks for must match UnifiedBannerView, or a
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
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void destroyView() {
        // Clearing the reference after destroy makes repeat calls do nothing and makes getAdView
        // return null.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
