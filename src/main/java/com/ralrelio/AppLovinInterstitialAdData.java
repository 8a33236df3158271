package com.ralrelio;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("ApplovinInterstitialAdData")
public class AppLovinInterstitialAdData extends InterstitialAdData {

    private AppLovinInterstitialAdDialog dialog;

    public AppLovinInterstitialAdData(AppLovinInterstitialAdDialog ad, String $slotId, String $adUnitId) {
        this.dialog = ad;
        this.slotId = $slotId;
        this.unitId = $adUnitId;
        this.platform = DspType.APPLOVIN_INTERSTITIAL.toString();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public boolean isReady() {
        return dialog.isAdReadyToDisplay();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
