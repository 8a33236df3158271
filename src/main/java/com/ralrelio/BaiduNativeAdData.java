/*
 * Adapts one Baidu feed NativeResponse to the NativeAdData type the rest of the code renders. The
 * constructor fills the inherited unit id, platform, slot id and view binder. render reports the
 * impression to the SDK, routes taps on the container back to the SDK, and then lays out the ad
 * views through setViewAndAdd. Title, description, image and icon come from the response; the
 * remaining getters return null or 0.
 */
package com.ralrelio;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("BaiduNativeAdData")
public class BaiduNativeAdData extends NativeAdData{
    private NativeResponse nativeResponse;

    public BaiduNativeAdData(NativeResponse response, String slotId, String unitId, NativeAdViewBinder viewBinder) {
        nativeResponse = response;
        this.unitId = unitId;
        platform = DspType.BAIDU_NATIVE.toString();
        this.slotId = slotId;
        nativeAdViewBinder = viewBinder;
    }

    @Override
    public void render(final ViewGroup viewGroup) {
        // The impression is recorded against the container before its views are added.
        nativeResponse.recordImpression(viewGroup);
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK is given the container view, not the view that was tapped.
                nativeResponse.handleClick(viewGroup);
            }
        });
        setViewAndAdd(viewGroup);
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public boolean isCache() {
        return false;
    }

    @Override
    public String getTitle() {
        // Each getter checks for a null response and returns null in that case.
        if (nativeResponse != null) {
            return nativeResponse.getTitle();
        }
        return null;
    }

    @Override
    public String getSubTitle() {
        if (nativeResponse != null) {
            return nativeResponse.getDesc();
        }
        return null;
    }

    @Override
    public String getCoverUrl() {
        if (nativeResponse != null) {
            return nativeResponse.getImageUrl();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeResponse != null) {
            return nativeResponse.getIconUrl();
        }
        return null;
    }

    @Override
    public String getAdChoiceUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public int getRatingBar() {
        return 0;
    }
}
