/*
 * Base type for one native ad network inside the loading flow. It holds the context and the
 * sequence-flow item the engine was built for. load reports its outcome only through
 * NativeAdListener, whose onError makes the loader try the next item, while onLoaded, onOpened and
 * onClicked drive reporting and the caller's callbacks.
 */
package com.ralrelio;

import android.content.Context;

import mobi.melvono.base.DspType;
import mobi.melvono.base.NativeAdData;
import mobi.melvono.base.NativeAdViewBinder;

public abstract class NativeAdEngine {

    protected Context context;

    private AdConfigBean.SequenceFlowItem adConfig;

    public NativeAdEngine(Context context, AdConfigBean.SequenceFlowItem adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    protected abstract DspType getDspType();


    /**
     * Results must arrive through adLoadListener; an exception thrown from here is caught by the
     * loader and treated as a failure.
     */
    public abstract void load(String slotId, int flowIndex, NativeAdViewBinder nativeAdViewBinder, NativeAdListener adLoadListener);



    public interface NativeAdListener {
        void onError(String reason);

        void onLoaded(NativeAdData adData);

        void onOpened();

        void onClicked();
    }


    /**
     * This returns the flow item given at construction, which carries the network name and ad unit
     * id for this attempt.
     */
    protected AdConfigBean.SequenceFlowItem getAdConfig() {
        return adConfig;
    }

}
