/*
 * Interstitial engine that asks the Vungle SDK to load the flow item's ad unit. On success it
 * hands the listener a VungleInterstitialAdData wrapping the loaded placement.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;

import mobi.melvono.base.DspType;

@LocalLogTag("VungleInterstitialAdEngine")
public class VungleInterstitialAdEngine extends AdEngine {

    public VungleInterstitialAdEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context,flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.VUNGLE_INTERSTITIAL;
    }

    @Override
    public void loadAd(String slotId, final AdListener2 listener) {
        // If the SDK is not initialized, the request fails at once and no load is attempted.
        if (!Vungle.isInitialized()) {
            LocalLog.w(" vungle sdk not init");
            listener.onError("dsp not init");
            return;
        }
        Vungle.loadAd(getFlowItem().getAdUnitId(), new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementId) {
                LocalLog.d("Vungle Interstitial ad on load");
                // The same listener is passed into the ad data, so load, open and close events all
                // reach one object.
                listener.onLoaded(new VungleInterstitialAdData(placementId, slotId, listener));
            }

            @Override
            public void onError(String placementId, Throwable throwable) {
                LocalLog.d("Vungle Interstitial ad on error, cause " + throwable.getMessage());
                listener.onError("error");
            }
        });
    }
}
