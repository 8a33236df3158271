package com.ralrelio;

import com.heyzap.sdk.ads.InterstitialAd;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

public class FacebookInterstitialAdData extends InterstitialAdData{

    private AdEngine.AdListener2 adListener;


    public FacebookInterstitialAdData(String slotId, String unitId, AdEngine.AdListener2 adListener2) {
        this.unitId = unitId;
        platform = DspType.FYBER_INTERSTITIAL.toString();
        this.slotId = slotId;
        adListener = adListener2;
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
