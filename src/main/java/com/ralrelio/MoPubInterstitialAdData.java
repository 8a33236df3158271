/*
 * Wraps a loaded MoPubInterstitial as the app's InterstitialAdData, tagged with its slot, unit id
 * and the MOPUB_INTERSTITIAL platform. show and isReady pass straight to the MoPub object, which
 * the engine creates and loads before building this wrapper.
 */
package com.ralrelio;

import com.mopub.mobileads.MoPubInterstitial;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

/**
 * MoPub InterstitialAdData实现
 */

public class MoPubInterstitialAdData extends InterstitialAdData {


    /**
     * The same instance whose listener, set in MoPubInterstitialAdEngine, reports shown, clicked
     * and dismissed events.
     */
    private MoPubInterstitial interstitial;

    /**
     * 构造函数
     */

    public MoPubInterstitialAdData(MoPubInterstitial interstitial, String slotId, String unitId) {
        super();
        this.interstitial = interstitial;
        this.unitId = unitId;
        this.platform = DspType.MOPUB_INTERSTITIAL.toString();
        this.slotId = slotId;
    }


    @Override
    public void show() {
        interstitial.show();
    }

    @Override
    public boolean isReady() {
        return interstitial.isReady();
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
