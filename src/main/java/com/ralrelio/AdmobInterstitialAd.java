/*
 * Wraps a loaded Admob InterstitialAd as InterstitialAdData, tagged with the ADMOB_INTERSTITIAL
 * platform and the slot and unit ids; show and isReady forward to the wrapped ad.
 */
package com.ralrelio;

import com.google.android.gms.ads.InterstitialAd;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

/**
 * admob Interstitial advertisement
 */

public class AdmobInterstitialAd extends InterstitialAdData {

    private InterstitialAd interstitialAd;

    public AdmobInterstitialAd(InterstitialAd interstitialAd,String slotId, String adUnitId) {
        this.interstitialAd = interstitialAd;
        this.unitId = adUnitId;
        this.platform = DspType.ADMOB_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        interstitialAd.show();

    }

    /**
     * True only once Admob reports the wrapped ad as loaded.
     */
    @Override
    public boolean isReady() {
        return interstitialAd.isLoaded();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
