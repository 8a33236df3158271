/*
 * Wraps a Baidu InterstitialAd as InterstitialAdData under the BAIDU_INTERSTITIAL platform name.
 * show() displays it on ComponentHolder.getNoDisplayActivity() only when the SDK reports it ready,
 * and isReady() returns false for a null ad.
 */
package com.ralrelio;

import com.baidu.mobads.InterstitialAd;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("BaiduInterstitialAdData")
public class BaiduInterstitialAdData extends InterstitialAdData {
    private InterstitialAd interstitialAd;

    public BaiduInterstitialAdData(InterstitialAd ad, String slotId, String unitId) {
        this.interstitialAd = ad;
        this.unitId = unitId;
        this.platform = DspType.BAIDU_INTERSTITIAL.toString();
        this.slotId = slotId;
    }

    @Override
    public void show() {
        // When the ad is not ready, show() does nothing and reports nothing.
        if (interstitialAd.isAdReady()) {
            interstitialAd.showAd(ComponentHolder.getNoDisplayActivity());
        }
    }

    @Override
    public boolean isReady() {
        return interstitialAd == null ? false : interstitialAd.isAdReady();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
