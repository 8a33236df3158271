/*
 * Loads a Facebook interstitial for the flow item's ad unit and maps its callbacks onto
 * AdListener2: error, loaded, clicked, opened on display and closed on dismissal. The
 * FacebookInterstitialAd handed over on load holds the same InterstitialAd. Showing it later
 * therefore raises onOpened and onAdClosed on the listener given to this loadAd call. A new
 * InterstitialAd is created on each call.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import mobi.melvono.base.DspType;
import mobi.melvono.base.InterstitialAdData;

@LocalLogTag("FacebookInterstitialAdEngine")
public class FacebookInterstitialEngine extends AdEngine {

    public FacebookInterstitialEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FACEBOOK_INTERSTITIAL;
    }

    @Override
    public void loadAd(final String slotId, final AdListener2 listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, getFlowItem().getAdUnitId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LocalLog.d("facebook interstitial, onError: " + adError.getErrorMessage());
                listener.onError(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LocalLog.d("facebook interstitial, onAdLoaded");
                // The loaded ad is handed over unshown, and the caller decides when to call show.
                listener.onLoaded(new FacebookInterstitialAd(interstitialAd, slotId, getFlowItem().getAdUnitId()));
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Impressions are only logged, not forwarded.
                LocalLog.d("facebook interstitial, onLoggingImpression");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Open and close events reach the caller only through the listener passed to
                // loadAd, not through the data object.
                listener.onOpened();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onAdClosed();
            }
        });
        interstitialAd.loadAd();
    }

    /** A loaded Facebook interstitial. */
    static class FacebookInterstitialAd extends InterstitialAdData {
        private InterstitialAd interstitialAd;

        FacebookInterstitialAd(InterstitialAd interstitialAd, String slotId, String unitId) {
            this.interstitialAd = interstitialAd;
            this.slotId = slotId;
            this.unitId = unitId;
            platform = DspType.FACEBOOK_INTERSTITIAL.toString();
        }

        @Override
        public String getSlotId() {
            return slotId;
        }

        @Override
        public boolean isReady() {
            // Reads the Facebook object's own loaded state rather than a flag kept here.
            return interstitialAd.isAdLoaded();
        }

        @Override
        public void show() {
            // Display and dismissal events come back through the listener wired up in loadAd.
            interstitialAd.show();
        }
    }
}
