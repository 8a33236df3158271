/*
 * Pairs an AppLovin interstitial dialog with the ad it loaded under the APPLOVIN_INTERSTITIAL
 * platform name, so show() renders that stored ad in the dialog and isReady() asks the dialog.
 */
package com.ralrelio;

import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("ApplovinInterstitialAdData")
public class AppLovinInterstitialAdData extends InterstitialAdData {

    private AppLovinInterstitialAdDialog dialog;
    private AppLovinAd ad;

    public AppLovinInterstitialAdData(AppLovinInterstitialAdDialog dialog, AppLovinAd ad, String slotId, String unitId) {
        this.dialog = dialog;
        this.ad = ad;
        this.slotId = slotId;
        this.unitId = unitId;
        this.platform = DspType.APPLOVIN_INTERSTITIAL.toString();
    }

    @Override
    public void show() {
        // Renders the ad object received at load time, passed in explicitly on each call.
        dialog.showAndRender(ad);
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the dialog rather than from the stored ad object.
        return dialog.isAdReadyToDisplay();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
