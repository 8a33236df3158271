/*
 * Wraps a Baidu banner AdView as BannerAdData under the BAIDU_BANNER platform name and carries a
 * count through Countable. The count starts at 1 and can be changed with setCount. destroyView
 * destroys the view and clears the reference, so getAdView returns null afterwards and a second
 * destroyView does nothing.
 */
package com.ralrelio;

import android.view.View;

import com.baidu.mobads.AdView;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.Countable;
import mobi.melvono.base.DspType;

public class BaiduBannerAdData extends BannerAdData implements Countable {
    private AdView adView;

    private int count;

    public BaiduBannerAdData(AdView adView, String slotId, String unitId) {
        this.adView = adView;
        this.slotId = slotId;
        this.unitId = unitId;
        this.platform = DspType.BAIDU_BANNER.toString();
        // Starts at 1; BaiduBannerEngine raises it to 2 when the SDK reports the ad ready.
        this.count = 1;
    }

    @Override
    public <T extends View> T getAdView() {
        return (adView != null) ? (T) adView : null;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public void destroyView() {
        if (adView != null) {
            // The view may be shared with other data objects from the same engine, and destroying
            // it here affects them too.
            adView.destroy();
            adView = null;
        }
    }
}
