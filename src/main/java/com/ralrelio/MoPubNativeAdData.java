package com.ralrelio;

import android.view.ViewGroup;

import com.mopub.nativeads.NativeAd;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;

/**
 * MoPub NativeAdData实现
 */

public class MoPubNativeAdData extends NativeAdData {

    private NativeAd nativeAd;

    /**
     * 构造函数
     */

    public MoPubNativeAdData(NativeAd nativeAd, String slotId, String UnitId) {
        super();
        this.nativeAd = nativeAd;
        this.unitId = UnitId;
        this.platform = DspType.MOPUB_NATIVE.toString();
        this.slotId = slotId;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getCoverUrl() {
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
    public String getCallToAction() {
        return null;
    }

    @Override
    public String getAdChoiceUrl() {
        return null;
    }

    @Override
    public boolean isCache() {
        return false;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void render(ViewGroup parent) {
    }
}
