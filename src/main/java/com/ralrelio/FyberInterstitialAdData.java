/*
 * A loaded Fyber interstitial. Fyber's InterstitialAd is used through static calls, so readiness
 * is global rather than tied to this slot or unit. show first makes this ad's listener the
 * FyberRewardAdManager callback, so relayed events reach the listener of the ad shown last. It
 * then displays from ComponentHolder's no-display activity.
 */
package com.ralrelio;

import com.heyzap.sdk.ads.InterstitialAd;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

public class FyberInterstitialAdData extends InterstitialAdData{

    private AdEngine.AdListener2 adListener;


    public FyberInterstitialAdData(String slotId, String unitId, AdEngine.AdListener2 listener) {
        this.unitId = unitId;
        platform = DspType.FYBER_INTERSTITIAL.toString();
        this.slotId = slotId;
        adListener = listener;
    }

    @Override
    public boolean isReady() {
        return InterstitialAd.isAvailable();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void show() {
        FyberRewardAdManager.getInstance().setCallback(adListener);
        InterstitialAd.display(ComponentHolder.getNoDisplayActivity());
    }
}
