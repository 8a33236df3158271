/*
 * Adapts an Admob UnifiedNativeAd to NativeAdData. Text getters read from the ad and return null
 * when none is held. Cover, icon and AdChoices URLs are always null, because Admob supplies views
 * rather than URLs. render builds a UnifiedNativeAdView inside the given layout, points its asset
 * slots at the views held by nativeAdViewController, sets the icon drawable and then binds the ad.
 */
package com.ralrelio;

import android.view.ViewGroup;

import com.dotc.ll.LocalLogTag;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdViewBinder;

/**
 * Admob unified native ad data
 */
@LocalLogTag("AdmobNativeAdData")
public class AdmobNativeAdData extends NativeAdData {

    private UnifiedNativeAd nativeAd;

    public AdmobNativeAdData(UnifiedNativeAd unifiedNativeAd, String slotId,String adUnitId,
                             NativeAdViewBinder nativeAdViewBinder) {

        this.nativeAd = unifiedNativeAd;
        super.slotId = slotId;
        super.unitId = adUnitId;
        super.nativeAdViewBinder = nativeAdViewBinder;
        super.platform = DspType.ADMOB_NATIVE.toString();

    }

    @Override
    public String getTitle() {
        if (nativeAd != null) {
            return nativeAd.getHeadline();
        } else {
            return null;
        }
    }

    @Override
    public String getSubTitle() {
        if (nativeAd != null) {
            return nativeAd.getAdvertiser();
        } else {
            return null;
        }
    }

    @Override
    public String getCallToAction() {
        if (nativeAd != null) {
            return nativeAd.getCallToAction();
        } else {
            return null;
        }

    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    /**
     * The star rating is truncated toward zero, for example 4.7 becomes 4; a missing rating or ad
     * gives 0.
     */
    @Override
    public int getRatingBar() {
        if (nativeAd != null && nativeAd.getStarRating() != null) {
            return (int) nativeAd.getStarRating().floatValue();
        } else {
            return 0;
        }
    }

    @Override
    public String getAdChoiceUrl() {
        return null;
    }

    /**
     * Always reports the ad as not cached.
     */
    @Override
    public boolean isCache() {
        return false;
    }


    /**
     * Does nothing when either the layout or the ad is null.
     */
    @Override
    public void render(ViewGroup layout) {
        if (layout == null || nativeAd == null) {
            return;
        }

        // Reuses the layout's own layout params so the ad view takes the same size.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        UnifiedNativeAdView adView = new UnifiedNativeAdView(layout.getContext());
        adView.setLayoutParams(layoutParams);

        // Runs before any of the nativeAdViewController getters below are read.
        setViewAndAdd(adView);

        if (nativeAdViewController.getCoverImage() != null
                && nativeAdViewController.getCoverImage().getAdmobMediaView() != null) {
            adView.setMediaView(nativeAdViewController.getCoverImage().getAdmobMediaView());
        }
        adView.setHeadlineView(nativeAdViewController.getTitleText());
        adView.setAdvertiserView(nativeAdViewController.getSubTitleText());
        adView.setCallToActionView(nativeAdViewController.getCallToActionText());
        // Unlike the cover image, the icon and AdChoices views are used without a null check, so
        // the controller must supply both.
        adView.setIconView(nativeAdViewController.getIconImage().getmImageView());
        adView.setAdChoicesView(nativeAdViewController.getAdChoiceImage().getAdmobAdchoicesView());


        // A failure while setting the icon is caught, so the ad is still bound and added.
        try {
            final NativeAd.Image icon = nativeAd.getIcon();
            if (icon != null) {
                // Set the icon (app icon) drawable.
                nativeAdViewController.getIconImage().getmImageView().setImageDrawable(icon.getDrawable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Binding comes after all asset views are assigned, so Admob sees the complete set.
        adView.setNativeAd(nativeAd);

        // Add the ad view to the layout.
        layout.addView(adView);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }
}
