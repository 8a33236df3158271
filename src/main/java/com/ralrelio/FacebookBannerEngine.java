/*
 * Loads one Facebook banner for the flow item's ad unit and reports the outcome through the
 * caller's BannerAdListener2: an error message, a FacebookBannerData wrapping the loaded view, or
 * a click. Each loadAd call builds a new AdView, so loads share no state. The data object owns
 * that view until destroyView releases it.
 */
package com.ralrelio;

import android.content.Context;
import android.view.View;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.DspType;

@LocalLogTag("FacebookBannerAdEngine")
public class FacebookBannerEngine extends BannerAdEngine {

    public FacebookBannerEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FACEBOOK_BANNER;
    }

    @Override
    public void loadAd(final String slotId, final BannerAdListener2 listener) {
        final AdView adView = new AdView(getContext(), getFlowItem().getAdUnitId(), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LocalLog.d("facebook banner, onError: " + adError.getErrorMessage());
                listener.onError(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LocalLog.d("facebook banner, onAdLoaded");
                // The data wraps the same AdView that fired onAdLoaded, so the caller places that
                // exact view in its layout.
                listener.onLoaded(new FacebookBannerData(adView, slotId, getFlowItem().getAdUnitId()));
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onClicked();
            }

            // Impressions are not passed on to the listener.
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /** A loaded Facebook banner view. */
    static class FacebookBannerData extends BannerAdData {
        private AdView adView;

        FacebookBannerData(AdView adView, String slotId, String unitId) {
            this.adView = adView;
            this.slotId = slotId;
            this.unitId = unitId;
            platform = DspType.FACEBOOK_BANNER.toString();
        }

        @Override
        public <T extends View> T getAdView() {
            // The cast is unchecked, so asking for a View type other than AdView fails at the
            // caller's assignment. After destroyView this returns null.
            return adView != null ? (T) adView : null;
        }

        @Override
        public String getSlotId() {
            return slotId;
        }

        @Override
        public void destroyView() {
            // The null check makes repeated calls harmless. Clearing the field makes getAdView
            // return null from then on.
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        }
    }
}
