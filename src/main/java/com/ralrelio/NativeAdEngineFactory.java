/*
 * Maps a network name from a sequence-flow item to a NativeAdEngine. The name must equal the
 * string form of one of the native DspType constants; any other name yields null, which the loader
 * treats as an unknown network and skips.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLog;

import mobi.melvono.base.DspType;

public class NativeAdEngineFactory {

    public static NativeAdEngine createNativeEngine(Context context, String platform, AdConfigBean.SequenceFlowItem config) {
        LocalLog.d("createAdEngine " + platform);

        // Calling equals on the constant's string means a null platform matches nothing and falls
        // through to null, with no exception.
        if (DspType.FACEBOOK_NATIVE.toString().equals(platform)) {
            return new FacebookNativeAdEngine(context, config);
        } else if (DspType.ADMOB_NATIVE.toString().equals(platform)) {
            return new AdmobNativeAdEngine(context, config);
        } else if (DspType.MOPUB_NATIVE.toString().equals(platform)) {
            return new MoPubNativeAdEngine(context, config);
        } else if (DspType.TOUTIAO_NATIVE.toString().equals(platform)) {
            return new ToutiaoNativeEngine(context, config);
        } else if (DspType.GUANGDIANTONG_NATIVE.toString().equals(platform)) {
            return new GdtNativeAdEngine(context, config);
        } else if (DspType.BAIDU_NATIVE.toString().equals(platform)) {
            return new BaiduNativeEngine(context, config);
        }

        // A null here makes NativeAdLoader.tryFlow report "unknown dsp name" and advance to the
        // next flow item.
        return null;
    }

}
