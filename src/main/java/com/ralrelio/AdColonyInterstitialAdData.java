/*
 * Wraps a loaded AdColony interstitial as the shared InterstitialAdData, tagging it with the slot,
 * the ad unit id and the ADCOLONY_INTERSTITIAL platform string. Readiness and showing both depend
 * only on whether the AdColony ad has expired.
 */
package com.ralrelio;

import com.adcolony.sdk.AdColonyInterstitial;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("AdcolonyInterstitialAdData")
public class AdColonyInterstitialAdData extends InterstitialAdData {

    private AdColonyInterstitial interstitial;

    public AdColonyInterstitialAdData(AdColonyInterstitial interstitial, String slotId, String unitId) {
        this.interstitial = interstitial;
        this.unitId = unitId;
        platform = DspType.ADCOLONY_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        // An expired ad is silently not shown; callers should check isReady first if they need to
        // know.
        if (!interstitial.isExpired()) {
            interstitial.show();
        }
    }

    @Override
    public boolean isReady() {
        return !interstitial.isExpired();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
