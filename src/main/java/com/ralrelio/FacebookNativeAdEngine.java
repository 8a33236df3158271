/*
 * Loads one Facebook native ad for the configured unit and gives the caller a FacebookNativeAdData
 * that fills the app's layout through the supplied NativeAdViewBinder. Load callbacks go to the
 * NativeAdListener: errors as their message, a load as the data object, clicks, and Facebook's
 * logged impression as onOpened. render comes after the load. It builds the views into the layout
 * and then registers them with the NativeAd, so Facebook can handle interaction on them.
 */
package com.ralrelio;

import android.content.Context;
import android.view.ViewGroup;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("FacebookNativeAdEngine")
public class FacebookNativeAdEngine extends NativeAdEngine {

    public FacebookNativeAdEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    @Override
    protected DspType getDspType() {
        return DspType.FACEBOOK_NATIVE;
    }

    @Override
    public void load(final String slotId, int flowIndex, final NativeAdViewBinder binder, final NativeAdListener listener) {
        final NativeAd nativeAd = new NativeAd(context, getAdConfig().getAdUnitId());
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LocalLog.d("facebook native, onError: " + adError.getErrorMessage());
                listener.onError(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LocalLog.d("facebook native, onAdLoaded");
                listener.onLoaded(new FacebookNativeAdData(nativeAd, slotId, getAdConfig().getAdUnitId(), binder));
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onClicked();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The listener sees Facebook's logged impression as the ad being opened.
                listener.onOpened();
            }
        });
        nativeAd.loadAd();
    }

    /** A loaded Facebook native ad; render fills the app's layout and registers it with the ad. */
    static class FacebookNativeAdData extends NativeAdData {
        private NativeAd nativeAd;

        FacebookNativeAdData(NativeAd nativeAd, String slotId, String unitId, NativeAdViewBinder binder) {
            this.nativeAd = nativeAd;
            this.slotId = slotId;
            this.unitId = unitId;
            nativeAdViewBinder = binder;
            platform = DspType.FACEBOOK_NATIVE.toString();
        }

        @Override
        public void render(ViewGroup layout) {
            // With no layout, nothing is built or registered.
            if (layout == null) {
                return;
            }
            // Builds the binder's views into the layout, which fills nativeAdViewController; the
            // registration below depends on that.
            setViewAndAdd(layout);
            // Registration is skipped when the controller or its root ad view is missing.
            if (nativeAdViewController != null && nativeAdViewController.getNativeAdView() != null) {
                // Passes the root view, the cover's MediaView and the icon's Facebook view, so the
                // ad is bound to them. getCoverImage and getIconImage are not null-checked here.
                nativeAd.registerViewForInteraction(nativeAdViewController.getNativeAdView(),
                        nativeAdViewController.getCoverImage().getMediaView(), nativeAdViewController.getIconImage().getFbAdView());
            }
        }

        @Override
        public String getSlotId() {
            return slotId;
        }

        @Override
        public String getTitle() {
            return nativeAd.getAdHeadline();
        }

        @Override
        public String getSubTitle() {
            return nativeAd.getAdBodyText();
        }

        @Override
        public String getCallToAction() {
            return nativeAd.getAdCallToAction();
        }

        @Override
        public String getCoverUrl() {
            // This data supplies no cover, icon or ad-choice URL, and its rating is 0.
            return null;
        }

        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public int getRatingBar() {
            return 0;
        }

        @Override
        public String getAdChoiceUrl() {
            return null;
        }

        @Override
        public boolean isCache() {
            // Each data object comes from a fresh load and is never reported as cached.
            return false;
        }
    }
}
