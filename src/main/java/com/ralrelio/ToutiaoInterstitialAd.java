/*
 * Wraps a Toutiao full-screen video that has finished loading so the shared interstitial layer can
 * show it. The engine builds it only after the video is cached, and show plays it on the activity
 * that ComponentHolder supplies.
 */
package com.ralrelio;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("ToutiaoInterstitialAdData")
public class ToutiaoInterstitialAd extends InterstitialAdData {

    private TTFullScreenVideoAd fullScreenAd;

    public ToutiaoInterstitialAd(TTFullScreenVideoAd fullScreenAd, String slotId, String adUnitId) {
        this.fullScreenAd = fullScreenAd;
        unitId = adUnitId;
        // The platform string comes from the interstitial DspType, so reports tag this ad with
        // that network.
        platform = DspType.TOUTIAO_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        fullScreenAd.showFullScreenVideoAd(ComponentHolder.getNoDisplayActivity());
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

}
