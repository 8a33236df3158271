/*
 * Wraps the Baidu SDK interstitial ad for one sequence-flow entry. The constructor builds the SDK
 * ad once, on the holder's no-display activity, using the entry's ad unit id. loadAd attaches a
 * listener that turns each SDK event into the matching AdListener2 callback, then starts the
 * request. A ready ad reaches the caller wrapped in BaiduInterstitialAdData together with the slot
 * id and unit id.
 */
package com.ralrelio;

import android.content.Context;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("BaiduInterstitialAdEngine")
public class BaiduInterstitialEngine extends AdEngine {

    private InterstitialAd interstitialAd = null;

    public BaiduInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem sequenceFlowItem) {
        super(context, sequenceFlowItem);
        // Created once per engine, so every loadAd call reuses this same SDK object.
        interstitialAd = new InterstitialAd(ComponentHolder.getNoDisplayActivity(), getFlowItem().getAdUnitId());
    }

    @Override
    protected DspType getDspType() {
        return DspType.BAIDU_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 listener) {
        LocalLog.d("baidu Interstitial start to load!!!");
        // Each call installs a new listener on the shared SDK ad. The slotId and listener captured
        // here are the ones that later events report to.
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                LocalLog.e("baidu Interstitial onAdLoaded!");
                // A null listener is allowed; the event is then only logged.
                if (listener != null) {
                    listener.onLoaded(new BaiduInterstitialAdData(interstitialAd, slotId, getFlowItem().getAdUnitId()));
                }
            }

            @Override
            public void onAdPresent() {
                LocalLog.e("baidu Interstitial onAdOpened!");
                if (listener != null) {
                    listener.onOpened();
                }
            }

            @Override
            public void onAdClick(InterstitialAd ad) {
                LocalLog.e("baidu Interstitial onAdClicked!");
                if (listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                LocalLog.e("baidu Interstitial onAdClosed!");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                LocalLog.e("baidu Interstitial onError!: " + msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
        // The listener is set before the request starts, so the ready or failure callback has a
        // receiver.
        interstitialAd.loadAd();
    }
}
