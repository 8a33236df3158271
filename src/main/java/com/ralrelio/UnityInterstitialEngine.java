/*
 * Checks Unity's own ad state instead of requesting anything. If the SDK is initialised and the
 * flow item's unit is ready, it returns a UnityInterstitialAd at once; otherwise it reports an
 * error.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.unity3d.ads.UnityAds;

import mobi.melvono.base.DspType;

@LocalLogTag("UnityInterstitialAdEngine")
public class UnityInterstitialEngine extends AdEngine {
    public UnityInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.UNITY_INTERSTITIAL;
    }

    @Override
    public void loadAd(String slotId, AdListener2 callback) {
        // Unlike the Toutiao engines, this engine does not start Unity initialisation here; the
        // call simply fails.
        if (!UnityAds.isInitialized()) {
            LocalLog.w(" Unity sdk not init");
            callback.onError(" dsp not init");
            return;
        }
        if (UnityAds.isReady(getFlowItem().getAdUnitId())) {
            callback.onLoaded(new UnityInterstitialAd(getFlowItem().getAdUnitId(), slotId, callback));
        } else callback.onError(" UnityAds is not ready");
    }
}
