/*
 * Stand-in for the Baidu Mobile Ads SDK (com.baidu.mobads, com.baidu.mobad.feeds; no registry serves it): only the
 * members the adapters call. A non-empty ad place id is filled, an empty one fails; callbacks go to the main looper.
 */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    void recordImpression(View view);

    void handleClick(View view);

    String getTitle();

    String getDesc();

    String getImageUrl();

    String getIconUrl();
}
