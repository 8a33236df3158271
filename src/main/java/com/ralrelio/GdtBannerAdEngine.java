/*
 * Loads GDT unified banners for one flow item, using the app id held by the GDT manager. Each load
 * builds a new view with a listener, wraps it in banner data and only then starts the load. A
 * received ad hands over that pre-built data. Listener events go straight to the caller's listener
 * without passing through the shared handler.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;

@LocalLogTag("GDTBannerAdEngine")
public class GdtBannerAdEngine extends BannerAdEngine {

    /**
     * These fields hold the view and data of the latest load; each loadAd call replaces both.
     */
    private UnifiedBannerView bannerView;
    private GdtBannerAdData bannerData;

    public GdtBannerAdEngine(Context context, AdConfigBean.SequenceFlowItem item) {
        super(context, item);
    }

    @Override
    protected DspType getDspType() {
        return DspType.GUANGDIANTONG_BANNER;
    }

    @Override
    public void loadAd(final String slotId, final BannerAdListener2 listener) {
        LocalLog.d("start to load gdt banner ad");
        String appId = GdtAdManager.getInstance().appKey;

        bannerView = new UnifiedBannerView(ComponentHolder.getNoDisplayActivity(), appId, getFlowItem().getAdUnitId(),
                new UnifiedBannerADListener() {
            @Override
            public void onNoAD(final AdError adError) {
                LocalLog.d("gdt banner load error: " + adError.getErrorMsg() + ", errror code: " + adError.getErrorCode());
                    listener.onError(adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                LocalLog.d("gdt banner onADReceiv");
                // Delivers the data built right after the view; because it is built before loadAD
                // is called, it is already set when this runs.
                if (bannerData != null) {
                    listener.onLoaded(bannerData);
                }

            }

            @Override
            public void onADExposure() {
                LocalLog.d("gdt banner onADExposure");
            }

            @Override
            public void onADClosed() {
                LocalLog.d("gdt banner onADClosed");
                // Closing the banner is reported to the caller as a dismissal.
                listener.onDismissed();
            }

            @Override
            public void onADClicked() {
                LocalLog.d("gdt banner onADClicked");
                listener.onClicked();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }

        });

        // Built before the load starts so the receive callback has data to hand over.
        bannerData = new GdtBannerAdData(bannerView, slotId, getFlowItem().getAdUnitId());
        bannerView.loadAD();
    }
}
