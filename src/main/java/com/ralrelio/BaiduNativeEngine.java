/*
 * Requests one Baidu feed native ad for a sequence-flow entry and reports the result to a
 * NativeAdListener. load builds a BaiduNative from the entry's unit id with a network listener.
 * That listener turns the first returned response into BaiduNativeAdData, or reports an error. An
 * event listener then maps the SDK's impression and click events to onOpened and onClicked. The
 * request is sent last, after both listeners are attached. The listener passed to load must be
 * non-null, since every callback calls it directly.
 */
package com.ralrelio;

import android.content.Context;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.List;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdViewBinder;

@LocalLogTag("BaiduNativeAdEngine")
public class BaiduNativeEngine extends NativeAdEngine {

    public BaiduNativeEngine(Context context, AdConfigBean.SequenceFlowItem sequenceFlowItem) {
        super(context, sequenceFlowItem);
    }

    @Override
    protected DspType getDspType() {
        return DspType.BAIDU_NATIVE;
    }

    @Override
    public void load(final String slotId, final int flow, final NativeAdViewBinder viewBinder,
                       final NativeAdListener listener) {

        final BaiduNative baiduNative = new BaiduNative(context, getAdConfig().getAdUnitId(),
                new BaiduNative.BaiduNativeNetworkListener() {
                    @Override
                    public void onNativeLoad(final List<NativeResponse> list) {
                        // A null list, an empty list or a null first element all count as no fill.
                        // Only the first response is used; any others are dropped.
                        if (list == null || list.size() <= 0 || list.get(0) == null) {
                            LocalLog.d("baidu native", "no fill");
                            listener.onError("no fill");
                        } else {
                            LocalLog.d("baidu native", "onNativeLoad");
                            listener.onLoaded(new BaiduNativeAdData(list.get(0), slotId,
                                    getAdConfig().getAdUnitId(), viewBinder));
                        }
                    }

                    @Override
                    public void onNativeFail(NativeErrorCode errorCode) {
                        LocalLog.d("baidu native", "onNativeFail: " + errorCode.name());
                        // The SDK error code's enum name is passed through as the error message.
                        listener.onError(errorCode.name());
                    }
                });

        // Attached before makeRequest so impression and click events from this request have a
        // receiver.
        baiduNative.setNativeEventListener(new BaiduNative.BaiduNativeEventListener() {
            @Override
            public void onImpressionSended() {
                LocalLog.d("baidu native", "onImpressionSended");
                listener.onOpened();
            }

            @Override
            public void onClicked() {
                LocalLog.d("baidu native", "onClicked");
                listener.onClicked();
            }
        });

        // The download confirm policy value is passed to the SDK as is.
        RequestParameters reqParam = new RequestParameters.Builder().downloadAppConfirmPolicy(3).build();
        baiduNative.makeRequest(reqParam);
    }
}
