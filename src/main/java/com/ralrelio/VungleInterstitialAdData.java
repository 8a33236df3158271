/*
 * A loaded Vungle interstitial, ready to play, carrying its placement id, slot id and the listener
 * from the load request. show plays the placement and turns the SDK's play callbacks into onOpened
 * and onAdClosed on that listener.
 */
package com.ralrelio;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("VungleInterstitialAdData")
public class VungleInterstitialAdData extends InterstitialAdData {

    private AdEngine.AdListener2 listener;

    public VungleInterstitialAdData(String placementId, String slotId, AdEngine.AdListener2 listener) {
        this.unitId = placementId;
        this.platform = DspType.VUNGLE_INTERSTITIAL.toString();
        this.slotId = slotId;
        this.listener = listener;
    }

    @Override
    public void show() {
        Vungle.playAd(unitId, new AdConfig(), new PlayAdCallback() {
            @Override
            public void onAdStart(String placementId) {
                LocalLog.d(" on Vungle Interstitial ad start");
                listener.onOpened();
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                LocalLog.d(" on Vungle Interstitial ad end");
                listener.onAdClosed();
            }

            // A play error is reported as a close rather than an error, so the listener sees the
            // same end event either way.
            @Override
            public void onError(String placementId, Throwable throwable) {
                LocalLog.d(" on Vungle Interstitial ad play error");
                listener.onAdClosed();
            }
        });
    }

    @Override
    public boolean isReady() {
        // Asks the SDK on each call rather than caching the answer, so the result reflects whether
        // the placement is still playable.
        return Vungle.canPlayAd(unitId);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
