/*
 * IronSource interstitial. The SDK is started, with its interstitial unit, by IronSourceRewardAdManager;
 * loadAd loads the flow item's placement and hands back an ad that shows it. Opens, clicks and closes of
 * that ad reach the same listener; a show that fails closes it.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("IronSourceInterstitialEngine")
public class IronSourceInterstitialEngine extends AdEngine {

    public IronSourceInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem flowItem) {
        super(context, flowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.IRONSOURCE_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 listener) {
        // Unlike the banner, no activity is checked here; only whether the reward manager has
        // started the SDK.
        if (!IronSourceRewardAdManager.getInstance().isInitialized()) {
            LocalLog.w(" IronSource sdk not init");
            listener.onError("dsp not init");
            return;
        }
        final String placement = getFlowItem().getAdUnitId();
        // IronSource keeps a single interstitial listener for the whole SDK, so each loadAd
        // replaces the one set by the previous call, and every later ready, open, click or close
        // event goes to the listener of the most recent load.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                LocalLog.d("IronSource Interstitial ready");
                // The ad holds only the placement and slot; the loaded interstitial itself stays
                // inside the SDK and is shown by placement.
                listener.onLoaded(new IronSourceInterstitialAd(placement, slotId));
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                LocalLog.d("IronSource Interstitial load failed: " + error);
                listener.onError(error.getErrorMessage());
            }

            @Override
            public void onInterstitialAdOpened() {
                listener.onOpened();
            }

            @Override
            public void onInterstitialAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                LocalLog.d("IronSource Interstitial show failed: " + error);
                // A failed show is reported as a close, so the caller handles it the same way as
                // an ad the user dismissed.
                listener.onAdClosed();
            }

            @Override
            public void onInterstitialAdClicked() {
                listener.onClicked();
            }
        });
        IronSource.loadInterstitial(placement);
    }

    static class IronSourceInterstitialAd extends InterstitialAdData {
        IronSourceInterstitialAd(String placement, String slotId) {
            unitId = placement;
            platform = DspType.IRONSOURCE_INTERSTITIAL.toString();
            this.slotId = slotId;
        }

        @Override
        public void show() {
            // This shows the interstitial for the placement that was loaded, using the unitId set
            // in the constructor.
            IronSource.showInterstitial(unitId);
        }

        @Override
        public boolean isReady() {
            // The readiness check takes no placement, so it reflects the SDK's interstitial state
            // as a whole rather than this ad's placement in particular.
            return IronSource.isInterstitialReady();
        }

        @Override
        public String getSlotId() {
            return slotId;
        }
    }
}
