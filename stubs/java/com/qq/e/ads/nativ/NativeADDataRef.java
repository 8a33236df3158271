/*
 * Stand-in for the GDT (Tencent) ad SDK (com.qq.e; no registry serves it): only the members the adapters call. An ad
 * with a non-empty app id and position id is filled, else the error callback gets a "no ad" error; callbacks go to
 * the main looper.
 */
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    void onExposured(View view);

    void onClicked(View view);

    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();
}
