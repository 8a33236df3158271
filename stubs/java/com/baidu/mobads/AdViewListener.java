/*
 * Stand-in for the Baidu Mobile Ads SDK (com.baidu.mobads, com.baidu.mobad.feeds; no registry serves it): only the
 * members the adapters call. A non-empty ad place id is filled, an empty one fails; callbacks go to the main looper.
 */
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow(JSONObject info);

    void onAdClick(JSONObject info);

    void onAdFailed(String reason);

    void onAdSwitch();

    void onAdClose(JSONObject info);
}
