/*
 * Wraps an AppLovin banner view as BannerAdData under the APPLOVIN_BANNER platform name, so shared
 * banner code can fetch, identify and destroy the view without handling the SDK type itself.
 */
package com.ralrelio;

import android.view.View;

import com.applovin.adview.AppLovinAdView;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.DspType;

public class AppLovinBannerAdData extends BannerAdData {
    private AppLovinAdView adView;

    public AppLovinBannerAdData(AppLovinAdView adView, String slotId, String unitId) {
        this.adView = adView;
        this.slotId = slotId;
        this.unitId = unitId;
        this.platform = DspType.APPLOVIN_BANNER.toString();
    }

    @Override
    public <T extends View> T getAdView() {
        // The cast is unchecked, so a caller that assigns the result to a View type other than
        // AppLovinAdView gets a ClassCastException at its own assignment.
        return (adView != null) ? ((T) adView) : null;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void destroyView() {
        adView.destroy();
    }
}
