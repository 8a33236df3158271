/*
 * Wraps a loaded AdMob banner view together with its slot id and unit id, and sets the platform
 * name to ADMOB_BANNER.
 */
package com.ralrelio;

import android.view.View;

import com.google.android.gms.ads.AdView;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.DspType;

public class AdMobBannerData extends BannerAdData {

    private AdView adView;

    public AdMobBannerData(AdView view, String slot, String unit) {
        this.adView = view;
        this.slotId = slot;
        this.unitId = unit;
        this.platform = DspType.ADMOB_BANNER.toString();
    }

    @Override
    public <T extends View> T getAdView() {
        // The cast to the caller's view type is unchecked; once destroyView has run, this returns
        // null.
        return adView != null ? (T) adView : null;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void destroyView() {
        // Clearing the field means a second destroyView call does nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
