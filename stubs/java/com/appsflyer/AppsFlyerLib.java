/*
 * Stand-in for the AppsFlyer attribution SDK (no registry serves it): only the members AnalyticsSdk calls.
 * It keeps the settings it is given and writes each call to android.util.Log under the tag "AppsFlyer";
 * nothing is sent anywhere.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * One shared instance stores the dev key and customer user id only so that trackEvent can print
 * them beside each event; the collection switches and the debug flag affect nothing but the log.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private String customerUserId;
    private boolean debugLog;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCollectAndroidID(boolean collect) {
        Log.i(TAG, "collectAndroidId " + collect);
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "collectImei " + collect);
    }

    public void setCollectFingerPrint(boolean collect) {
        Log.i(TAG, "collectFingerPrint " + collect);
    }

    public void startTracking(Application application, String key) {
        devKey = key;
        Log.i(TAG, "startTracking " + key);
    }

    public void trackAppLaunch(Context context, String key) {
        Log.i(TAG, "trackAppLaunch " + key);
    }

    public void enableUninstallTracking(String senderId) {
        Log.i(TAG, "enableUninstallTracking " + senderId);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        Log.i(TAG, "customerUserId " + id);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues + " key=" + devKey + " user=" + customerUserId);
    }

    public void setDebugLog(boolean debug) {
        debugLog = debug;
        Log.i(TAG, "debugLog " + debugLog);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "uninstallToken " + token);
    }
}
