/*
 * Wraps a GDT unified interstitial ad as interstitial ad data with its slot, its unit and the GDT
 * interstitial platform name; showing it shows the wrapped ad.
 */
package com.ralrelio;

import com.dotc.ll.LocalLogTag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("GDTInterstitialAdData")
public class GdtInterstitialAdData extends InterstitialAdData {

    private UnifiedInterstitialAD interstitialAd;


    public GdtInterstitialAdData(UnifiedInterstitialAD interstitialAd, String slotId, String unitId) {
        this.interstitialAd = interstitialAd;
        this.unitId = unitId;
        platform = DspType.GUANGDIANTONG_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    /**
     * Always reports ready, so this data gives callers no readiness check; show passes straight to
     * the wrapped ad.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void show() {
        interstitialAd.show();
    }
}
