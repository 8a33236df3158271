package com.milevio.tasks;

import android.content.Context;

import com.google.gson.Gson;

import mobi.selnoto.anay.lite.StatService;

/**
 * Builds the install report (the device info, as JSON) and hands it to the callback, on the caller's thread (the
 * service's worker, so that the install task has saved the day before the next sync checks it). Without a
 * callback (performInstall) it starts the service's install task, which checks the day and sends the report.
 */
public class InstallDateFetcher {

    public interface FetchCallback {
        void onSuccess(String data);

        void onFailed();
    }

    public static void fetch(final Context context, final FetchCallback callback) {
        if (callback == null) {
            StatService.onStartService(context, "anay_install_task_events", null);
            return;
        }
        String data;
        try {
            data = new Gson().toJson(DeviceInfoCollector.collectDeviceInfo(context));
        } catch (Exception e) {
            callback.onFailed();
            return;
        }
        callback.onSuccess(data);
    }
}
