/* Stand-in for Toutiao's SDK entry (com.bytedance.sdk.openadsdk): one manager per process. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManagerFactory {
    private static TTAdManager manager;

    public static synchronized TTAdManager getInstance(Context context) {
        if (manager == null) {
            manager = new TTAdManager(context.getApplicationContext());
        }
        return manager;
    }
}
