/*
 * Wraps one native ad item from the ad SDK as a NativeAdData. The constructor fills the inherited
 * identity fields, and render binds the ad into a layout and reports exposure and clicks back to
 * the item. The getters read the title, description, icon and image from the item. getButtonText
 * turns the item's app status into a button label; GdtNativeAdEngine also calls it when that
 * status changes.
 */
package com.ralrelio;

import android.view.View;
import android.view.ViewGroup;

import com.dotc.ll.LocalLogTag;
import com.qq.e.ads.nativ.NativeADDataRef;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("GDTNativeAdData")
public class GdtNativeAdData extends NativeAdData {
    private NativeADDataRef adRef;

    public GdtNativeAdData(NativeADDataRef adRef, String slotId, String unitId, NativeAdViewBinder nativeAdViewBinder) {
        this.adRef = adRef;
        this.unitId = unitId;
        this.platform = DspType.GUANGDIANTONG_NATIVE.toString();
        this.slotId = slotId;
        this.nativeAdViewBinder = nativeAdViewBinder;
    }


    @Override
    public void render(ViewGroup layout) {
        // Exposure is reported before the views are bound; adRef is used here without a null
        // check, so it must be set.
        adRef.onExposured(layout);
        setViewAndAdd(layout);

        if (nativeAdViewController != null && nativeAdViewController.getCallToActionText() != null) {
            nativeAdViewController.getCallToActionText().setText(getButtonText(adRef));
        }
        // The whole layout is the click target, and each click is passed to the ad item together
        // with the tapped view.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adRef.onClicked(v);
            }
        });


    }


    /**
     * Non-app ads get the details label. For apps, status codes 0, 1, 2, 4, 8 and 16 each have
     * their own label, and unknown codes fall back to the details label. Status 4 appends the
     * progress when it is above zero, so progress 37 gives the downloading label followed by 37%.
     */
    public String getButtonText(NativeADDataRef adItem) {
        if (adItem == null) {
            return "……";
        }
        if (!adItem.isAPP()) {
            return "查看详情";
        }
        switch (adItem.getAPPStatus()) {
            case 0:
                return "点击下载";
            case 1:
                return "点击启动";
            case 2:
                return "点击更新";
            case 4:
                if (adItem.getProgress() > 0) {
                    return "下载中" + adItem.getProgress() + "%";
                } else {
                    return "下载中";
                }
            case 8:
                return "下载完成";
            case 16:
                return "下载失败,点击重试";
            default:
                return "查看详情";
        }
    }


    @Override
    public String getTitle() {
        if (adRef != null) {
            return adRef.getTitle();
        }
        return null;
    }

    @Override
    public String getSubTitle() {
        if (adRef != null) {
            return adRef.getDesc();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (adRef != null) {
            return adRef.getIconUrl();
        }
        return null;
    }

    @Override
    public String getCoverUrl() {
        if (adRef != null) {
            return adRef.getImgUrl();
        }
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
    public String getSlotId() {
        return slotId;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public boolean isCache() {
        return false;
    }
}
