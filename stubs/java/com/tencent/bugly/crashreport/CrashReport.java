/*
 * Stand-in for the Bugly crash-report SDK (no registry serves it): only the members AnalyticsSdk calls.
 * It keeps the app id and user id it is given and writes each call to android.util.Log under the tag
 * "CrashReport"; no crash is caught or sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static String userId;

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        Log.i(TAG, "init " + id + " debug=" + debug);
    }

    public static void setUserId(String id) {
        userId = id;
        Log.i(TAG, "userId " + userId + " app=" + appId);
    }
}
