package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLogTag;
import com.heyzap.sdk.ads.InterstitialAd;

import mobi.melvono.base.DspType;

@LocalLogTag("FyberInterstitialAdEngine")
public class FyberInterstitialAdEngine extends AdEngine {

    public FyberInterstitialAdEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FYBER_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 listener) {
        if (!FyberRewardAdManager.getInstance().isInitialized()) {
            // Fyber starts on its first rewarded load; until then its status listener would hear no fetch
            listener.onError("dsp not init");
            return;
        }
        InterstitialAd.fetch();
        if (InterstitialAd.isAvailable()) {
            listener.onLoaded(new FyberInterstitialAdData(slotId, getFlowItem().getAdUnitId(), listener));
        } else {
            // the fetch ends later: the manager's interstitial status listener hands on the ad or the failure
            FyberRewardAdManager.getInstance().setCallback(listener);
            FyberRewardAdManager.getInstance().pendingInterstitial = new FyberInterstitialAdData(slotId, getFlowItem().getAdUnitId(), listener);
        }
    }
}
