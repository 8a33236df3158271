/*
 * Loads one Reposal interstitial per loadAd call for the flow item's unit id and turns the SDK's
 * listener events into calls on the network's AdListener2. A successful load hands the
 * caller a ReposalInterstitialAd that wraps the same SDK object, and the caller then shows it.
 * Clicks, opens and closes of that ad keep arriving on the same callback through the listener set
 * here.
 */
package com.ralrelio;

import ad.com.rewardsdk.listener.InterstitialAdListener;
import ad.com.rewardsdk.model.InterstitialAd;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;

@LocalLogTag("ReposalInterstitialAdEngine")
public class ReposalInterstitialEngine extends AdEngine {

    public ReposalInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.REPOSAL_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 callback) {
        LocalLog.d("load ad start");
        // Each call builds a new SDK object, so repeated loads never share a listener or loaded
        // state.
        final InterstitialAd interstitialAd = new InterstitialAd(getContext(), getFlowItem().getAdUnitId());
        // The listener is attached before loadAd is called, so every event from this load reaches
        // the callback.
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onAdLoaded() {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onAdLoaded");
                // The wrapper reuses this same instance, so showing it fires onShowed and onClosed
                // on this listener.
                callback.onLoaded(new ReposalInterstitialAd(interstitialAd, slotId, getFlowItem().getAdUnitId()));
            }

            @Override
            public void onError(String error) {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onError adError:" + error);
                callback.onError(error);
            }

            @Override
            public void onClicked() {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener clicked");
                callback.onClicked();
            }

            @Override
            public void onShowed() {
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onAdOpened");
                callback.onOpened();
            }

            @Override
            public void onClosed() {
                callback.onAdClosed();
                LocalLog.d("ReposalInterstitialAdEngine loadAd listener onAdClosed");
            }
        });
        interstitialAd.loadAd();
    }

}
