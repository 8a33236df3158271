/* Stand-in for Toutiao's ad manager (com.bytedance.sdk.openadsdk): the settings chain and the ad loader. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * The settings setters only return this, storing no app id or name, and the permission request
 * does nothing, unlike the real SDK.
 */
public class TTAdManager {
    private final Context appContext;

    TTAdManager(Context appContext) {
        this.appContext = appContext;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context != null ? context : appContext);
    }

    public TTAdManager setAppId(String appId) {
        return this;
    }

    public TTAdManager setName(String name) {
        return this;
    }

    public TTAdManager setPaid(boolean paid) {
        return this;
    }

    public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
        return this;
    }

    public TTAdManager openDebugMode() {
        return this;
    }

    public TTAdManager setDirectDownloadNetworkType(int... types) {
        return this;
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
