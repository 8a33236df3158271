/*
 * Abstract base for banner ad sources. A subclass is built with a context and the slot's flow
 * configuration, names its platform through getDspType, and starts a request in loadAd. Results
 * come back through the BannerAdListener2 callbacks rather than a return value. Subclasses reach
 * the config only through getFlowItem, because the field is private.
 */
package com.ralrelio;

import android.content.Context;

import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.BannerAdData;
import mobi.melvono.base.DspType;

/**
 * Banner广告源引擎接口
 */

public abstract class BannerAdEngine {


    protected Context context;
    private AdConfigBean.SequenceFlowItem slotConfig;

    public BannerAdEngine(Context context, AdConfigBean.SequenceFlowItem slotConfig) {
        this.context = context;
        this.slotConfig = slotConfig;
    }

    /**
     * get dsp
     */
    protected abstract DspType getDspType();

    /**
     * 加载广告
     */

    public abstract void loadAd(String slotId, BannerAdListener2 adListener);



    /**
     * get context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * get slotConfig 槽位配置
     */
    protected AdConfigBean.SequenceFlowItem getFlowItem() {
        return slotConfig;
    }

    /**
     * 回调监听接口
     */

    @LocalLogTag("BannerAdController")
    public interface BannerAdListener2 {

        /**
         * Receives the loaded banner data. Errors arrive as a plain message string through
         * onError.
         */
        void onLoaded(BannerAdData adData);

        void onError(String errorMsg);

        void onClicked();

        void onDismissed();

    }


}
