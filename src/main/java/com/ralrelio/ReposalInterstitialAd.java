/*
 * Wraps a loaded Reposal SDK interstitial as the network's InterstitialAdData, tagged with the
 * Reposal interstitial platform, slot and unit id, and forwards show and readiness to the SDK
 * object.
 */
package com.ralrelio;

import ad.com.rewardsdk.model.InterstitialAd;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

public class ReposalInterstitialAd extends InterstitialAdData {
    private InterstitialAd ad;

    public ReposalInterstitialAd(InterstitialAd ad, String slotId, String adUnitId) {
        this.ad = ad;
        this.unitId = adUnitId;
        this.platform = DspType.REPOSAL_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        ad.show();
    }


    @Override
    public boolean isReady() {
        // Readiness is just the SDK object's loaded state.
        return ad.isLoaded();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
