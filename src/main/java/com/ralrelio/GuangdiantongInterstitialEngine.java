/*
 * Loads interstitial ads from the ad SDK for one flow item and relays the SDK's events to an
 * AdListener2. The constructor creates a single UnifiedInterstitialAD with this engine as its
 * listener, and loadAd records the slot and listener before each request. A received ad is wrapped
 * as GdtInterstitialAdData around that same SDK object. No-ad errors, clicks and closes go to the
 * listener, and the other events are only logged.
 */
package com.ralrelio;

import android.app.Activity;
import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("GDTInterstitialAdEngine")
public class GuangdiantongInterstitialEngine extends AdEngine implements UnifiedInterstitialADListener {
    private UnifiedInterstitialAD interstitialAD;
    private AdListener2 listener;
    private String slotId;

    @Override
    protected DspType getDspType() {
        return DspType.GUANGDIANTONG_INTERSTITIAL;
    }


    public GuangdiantongInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem dspFlow) {
        super(context, dspFlow);
        Activity activity = ComponentHolder.getNoDisplayActivity();
        interstitialAD = new UnifiedInterstitialAD(activity,
                GdtAdManager.getInstance().appKey, getFlowItem().getAdUnitId(), this);
    }

    @Override
    public void loadAd(String slotId, AdListener2 listener) {
        // Each call replaces the listener and slot id, so later callbacks go to the latest caller.
        // The callbacks check for null because the listener stays unset until the first call.
        this.listener = listener;
        this.slotId = slotId;
        interstitialAD.loadAD();
    }

    @Override
    public void onADReceive() {
        LocalLog.d("GDTInterAd, onADReceive");

        if (listener != null) {
            listener.onLoaded(new GdtInterstitialAdData(interstitialAD, slotId, getFlowItem().getAdUnitId()));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LocalLog.d("GDTInterAd, onNoAD");

        if (listener != null) {
            listener.onError(adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        LocalLog.d("GDTInterAd, onADOpened");
    }

    @Override
    public void onADExposure() {
        LocalLog.d("GDTInterAd, onADExposure");
    }

    @Override
    public void onADClicked() {
        LocalLog.d("GDTInterAd, onADClicked");

        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onADLeftApplication() {
        LocalLog.d("GDTInterAd, onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        LocalLog.d("GDTInterAd, onADClosed");

        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
