/*
 * Native ad source for MoPub. load creates a MoPubNative request for the configured unit id and
 * registers a static renderer built from the app's NativeAdViewBinder, then starts the request. A
 * successful load hands a MoPubNativeAdData to the listener and then hooks impression and click
 * events to that same listener. A failure passes the error code as a string.
 */
package com.ralrelio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import mobi.melvono.base.ComponentHolder;
import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdViewBinder;

/**
 * MoPub原生广告实现
 */

@LocalLogTag("MoPubNativeAdEngine")
public class MoPubNativeAdEngine extends NativeAdEngine {


    /**
     * 构造函数
     */

    public MoPubNativeAdEngine(Context context, AdConfigBean.SequenceFlowItem slotConfig) {
        super(context, slotConfig);
    }

    @Override
    protected DspType getDspType() {
        return DspType.MOPUB_NATIVE;
    }

    @Override
    public void load(String slotId, int flowIndex, NativeAdViewBinder adViewBinder, final NativeAdListener listener) {
        // With no activity, the load fails at once through onError and no request is made.
        Activity context = ComponentHolder.getNoDisplayActivity();
        if (context == null) {
            listener.onError("load failed,");
            LocalLog.d("loadAd activity is null");
            return;
        }

        LocalLog.d("loadAd start");

        MoPubNative.MoPubNativeNetworkListener networkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // onLoaded runs before the event listener is set on the ad. Impressions are
                // reported as onOpened and clicks as onClicked.
                listener.onLoaded(new MoPubNativeAdData(nativeAd, slotId, getAdConfig().getAdUnitId()));
                //设置接口回调
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                        listener.onOpened();
                    }
                    @Override
                    public void onClick(View view) {
                        listener.onClicked();
                    }
                });

            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                // String.valueOf is used, so the listener gets the error code's string form.
                listener.onError(String.valueOf(nativeErrorCode));
            }
        };


        MoPubNative moPubNative = new MoPubNative(context, getAdConfig().getAdUnitId(), networkListener);

        // Build a native ad renderer to handle ad rendering.
        ViewBinder moPubViewBinder = null;
        // Each of the app's view ids is mapped to the matching MoPub field. When no binder is
        // given, the renderer receives a null ViewBinder.
        if (null != adViewBinder) {
            ViewBinder.Builder builder = new ViewBinder.Builder(adViewBinder.getLayoutId())
                    .mainImageId(adViewBinder.getMediaId())
                    .iconImageId(adViewBinder.getIconImageId())
                    .titleId(adViewBinder.getTitleTextId())
                    .textId(adViewBinder.getSubtitleTextId())
                    .callToActionId(adViewBinder.getCallToActionTextId())
                    .privacyInformationIconImageId(adViewBinder.getAdChoicesImageId());

            moPubViewBinder = builder.build();
        }

        // The renderer is registered before makeRequest, so the loaded ad can be drawn with this
        // binder.
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(moPubViewBinder));
        moPubNative.makeRequest();
    }


}
