/*
 * Represents a Unity ad unit that the engine found ready. It holds no ad object, so readiness
 * checks and showing go straight to UnityAds by unit id.
 */
package com.ralrelio;

import com.dotc.ll.LocalLogTag;
import com.unity3d.ads.UnityAds;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("UnityInterstitialAdData")
public class UnityInterstitialAd extends InterstitialAdData {

    private AdEngine.AdListener2 engineCallback;

    public UnityInterstitialAd(String unitId, String slotId, AdEngine.AdListener2 callback) {
        this.unitId = unitId;
        platform = DspType.UNITY_INTERSTITIAL.toString();
        this.slotId = slotId;
        engineCallback = callback;
    }

    @Override
    public void show() {
        // The engine's callback is handed to UnityRewardAdManager under this unit id before
        // UnityAds.show starts playback.
        UnityRewardAdManager.getInstance().addCallback(unitId, engineCallback);
        UnityAds.show(ComponentHolder.getNoDisplayActivity(), unitId);
    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady(unitId);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
