/*
 * Maps a banner network name to a new banner engine built from the context and sequence-flow item.
 * The name is compared with each DspType banner constant's toString() in turn, and the first match
 * wins.
 */
package com.ralrelio;

import android.content.Context;

import mobi.melvono.base.DspType;

public class AdBannerFactory {
    public static BannerAdEngine createBannerEngine(Context context, String name, AdConfigBean.SequenceFlowItem bean) {
        if (DspType.ADMOB_BANNER.toString().equals(name)) {
            return new AdmobBannerEngine(context, bean);
        }
        if (DspType.FYBER_BANNER.toString().equals(name)) {
            return new FyberBannerAdEngine(context, bean);
        }
        if (DspType.TOUTIAO_BANNER.toString().equals(name)) {
            return new ToutiaoBannerEngine(context, bean);
        }
        if (DspType.FACEBOOK_BANNER.toString().equals(name)) {
            return new FacebookBannerEngine(context, bean);
        }
        if (DspType.BAIDU_BANNER.toString().equals(name)) {
            return new BaiduBannerEngine(context, bean);
        }
        if (DspType.GUANGDIANTONG_BANNER.toString().equals(name)) {
            return new GdtBannerAdEngine(context, bean);
        }
        if (DspType.APPLOVIN_BANNER.toString().equals(name)) {
            return new AppLovinBannerEngine(context, bean);
        }
        if (DspType.IRONSOURCE_BANNER.toString().equals(name)) {
            return new IronSourceBannerEngine(context, bean);
        }
        // Any name that matches none of the eight constants, including null, yields null, so
        // callers must check the result before using it.
        return null;
    }
}
