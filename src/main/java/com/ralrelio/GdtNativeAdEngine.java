/*
 * Loads one native ad from the ad SDK for a flow item and hands it to a NativeAdListener as a
 * GdtNativeAdData. Each load builds a new NativeAD from the manager's app key, the no-display
 * activity and the flow's ad unit id, then requests a single ad. The SDK listener forwards no-ad
 * and per-ad errors to the listener's onError. It also refreshes the call-to-action label when the
 * ad's status changes.
 */
package com.ralrelio;

import android.app.Activity;
import android.content.Context;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.List;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("GDTNativeAdEngine")
public class GdtNativeAdEngine extends NativeAdEngine {

    private NativeAD nativeAD;

    public GdtNativeAdEngine(Context context, AdConfigBean.SequenceFlowItem configParams) {
        super(context, configParams);
    }


    @Override
    protected DspType getDspType() {
        return DspType.GUANGDIANTONG_NATIVE;
    }

    @Override
    public void load(final String slotId, final int flowIndex, final NativeAdViewBinder nativeAdViewBinder, final NativeAdListener listener) {
        String appKey = GdtAdManager.getInstance().appKey;
        Activity activity = ComponentHolder.getNoDisplayActivity();
        final String posId = getAdConfig().getAdUnitId();
        // holder so the status callback can reach the data created in onADLoaded
        final GdtNativeAdData[] nativeAdData = {null};
        // A new NativeAD is made for each load, so its callbacks close over that call's slotId,
        // binder and listener.
        NativeAD nativeAD = new NativeAD(activity, appKey, posId, new NativeAD.NativeAdListener() {
            @Override
            public void onNoAD(AdError adError) {
                LocalLog.d("native, onError, code: " + adError.getErrorCode() + " , msg: " + adError.getErrorMsg());
                listener.onError(adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // Only the first item is wrapped, which matches the request for one ad.
                nativeAdData[0] = new GdtNativeAdData(list.get(0), slotId, posId, nativeAdViewBinder);
                listener.onLoaded(nativeAdData[0]);
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                // the button exists only once the ad was rendered with a binder that names one
                if (nativeAdData[0].nativeAdViewController != null && nativeAdData[0].nativeAdViewController.getCallToActionText() != null) {
                    nativeAdData[0].nativeAdViewController.getCallToActionText().setText(nativeAdData[0].getButtonText(nativeADDataRef));
                }
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                LocalLog.d("native, onError, code: " + adError.getErrorCode() + " , msg: " + adError.getErrorMsg());
                listener.onError(adError.getErrorMsg());
            }
        });

        nativeAD.loadAD(1);
        // The field keeps the latest NativeAD; the next load replaces it.
        this.nativeAD = nativeAD;
    }
}
