/*
 * AdColony implementation of AdEngine. loadAd requests an interstitial for the flow
 * item's ad unit id and translates AdColony's callbacks into AdListener2 calls. A
 * fill is wrapped in AdColonyInterstitialAdData. A missing fill becomes onError("no fill"), and
 * close, click and open events are forwarded. Leaving the application is only logged.
 */
package com.ralrelio;

import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;

@LocalLogTag("AdcolonyInterstitialAdEngine")
public class AdColonyInterstitialEngine extends AdEngine {

    public AdColonyInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem config) {
        super(context, config);
    }

    @Override
    protected DspType getDspType() {
        return DspType.ADCOLONY_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 listener) {

        AdColonyInterstitialListener listener2 = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                LocalLog.d("adcolonyInter, onRequestFilled");
                // The wrapper takes the slot id and the current flow item's ad unit id, so the
                // result can be traced back to this flow step.
                listener.onLoaded(new AdColonyInterstitialAdData(adColonyInterstitial, slotId, getFlowItem().getAdUnitId()));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                LocalLog.d("adcolonyInter, onRequestNotFilled");
                // A missing fill is reported with the fixed reason "no fill", which is the only
                // error path from this listener.
                listener.onError("no fill");
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                LocalLog.d("adcolonyInter, onClosed");
                listener.onAdClosed();
            }

            @Override
            public void onLeftApplication(AdColonyInterstitial ad) {
                super.onLeftApplication(ad);
                // Leaving the application is logged but not forwarded to the listener.
                LocalLog.d("adcolonyInter, onLeftApplication");
            }

            @Override
            public void onClicked(AdColonyInterstitial ad) {
                super.onClicked(ad);
                LocalLog.d("adcolonyInter, onClicked");

                listener.onClicked();
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                LocalLog.d("adcolonyInter, onOpened");

                listener.onOpened();
            }
        };

        // The flow item's ad unit id is passed as the AdColony zone id, and all outcomes arrive
        // later through listener2.
        AdColony.requestInterstitial(getFlowItem().getAdUnitId(), listener2);
    }
}
