package com.milevio.tasks;

import android.content.Context;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.selnoto.anay.lite.log.LocalLog;

/**
 * A task of the analytics service: stores what its actions bring (onSave) and uploads what is stored (sync).
 */
public abstract class BaseTask {
    protected Context context;
    /** what the service is restarted with when a sync is retried later */
    protected final String retryTask;

    public BaseTask(String taskName) {
        this.retryTask = taskName;
    }

    public abstract void sync();

    public abstract void onSave(String action, String data);

    protected abstract String buildUrl(String action);

    /**
     * POSTs the body to the action's URL; true when the host took it (HTTP 200).
     */
    protected boolean upload(String action, byte[] body) {
        String url = buildUrl(action);
        if (url == null || NetworkStateChecker.getInstance().shouldSkipUpload(context)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            LocalLog.d("upload " + action + " to " + url + ": " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            LocalLog.w("upload " + action + " failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
