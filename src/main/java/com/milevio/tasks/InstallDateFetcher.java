package com.milevio.tasks;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Builds the install report (the device info, as JSON) on a background thread and hands it to the callback,
 * which may be null (then the report is only built).
 */
public class InstallDateFetcher {

    public interface FetchCallback {
        void onSuccess(String data);

        void onFailed();
    }

    public static void fetch(final Context context, final FetchCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data;
                try {
                    data = new Gson().toJson(DeviceInfoCollector.collectDeviceInfo(context));
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        }).start();
    }
}
