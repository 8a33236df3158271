/*
 * Holds a Toutiao banner view as the network's BannerAdData, tagged with the Toutiao banner
 * platform, slot and unit id.
 */
package com.ralrelio;

import android.view.View;

import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.DspType;

@LocalLogTag("ToutiaoBannerAdData")
public class ToutiaoBannerAd extends BannerAdData {
    private View adView;

    public ToutiaoBannerAd(View adView, String slotId, String unitId) {
        this.adView = adView;
        this.slotId = slotId;
        this.unitId = unitId;
        platform = DspType.TOUTIAO_BANNER.toString();
    }

    @Override
    public <T extends View> T getAdView() {
        // The cast is unchecked, so asking for the wrong View subtype fails at the caller's
        // assignment, not here.
        if (adView != null) {
            return (T) adView;
        }
        return null;
    }

    @Override
    public void destroyView() {
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
