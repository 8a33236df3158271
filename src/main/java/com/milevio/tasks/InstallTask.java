/*
 * Reports install data once per calendar day. sync compares the stored time of the last successful
 * report with today and, if there is none or it is older, asks InstallDateFetcher for the payload
 * and uploads it. Only a successful upload stores the new time, and onSave does nothing.
 */
package com.milevio.tasks;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import mobi.selnoto.anay.lite.log.LocalLog;

public class InstallTask extends BaseTask {

    public InstallTask(Context context, String taskName) {
        super(taskName);
        this.context = context;
    }

    private void syncInstallEvent(final String action, final String key, final EventStore.EventDao dao, final long time) {
        InstallDateFetcher.FetchCallback callback = new InstallDateFetcher.FetchCallback() {
            @Override
            public void onSuccess(String data) {
                if (upload(action, data.getBytes())) {
                    // The saved time is the moment sync started; a failed upload leaves the old
                    // value, so the next sync retries.
                    dao.saveInstallDate(key, String.valueOf(time));
                    LocalLog.d("syncEvent install data:" + data);
                }
            }

            @Override
            public void onFailed() {
            }
        };
        InstallDateFetcher.fetch(context, callback);
    }

    private boolean isToday(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Milliseconds are not reset, so todayStart lies within the first second after local
        // midnight; the window covers the next 86,400,000 ms.
        long todayStart = c.getTimeInMillis();
        return time >= todayStart && time < todayStart + 1000 * 3600 * 24;
    }

    private void checkInstallDate(String action, String key) {
        EventStore.EventDao dao = EventStore.getDao(context);
        String installDate = dao.getInstallDate(key);
        long time = System.currentTimeMillis();
        // A stored value that is not a number makes Long.valueOf throw NumberFormatException here.
        if (installDate == null || !isToday(Long.valueOf(installDate))) {
            syncInstallEvent(action, key, dao, time);
        }
    }

    @Override
    public void sync() {
        checkInstallDate("anay_install_task_events", "db_install_task_install_date");
    }

    @Override
    public void onSave(String action, String data) {
    }

    @Override
    protected String buildUrl(String action) {
        ServerConfig config = ConfigManager.getInstance(context).getServerConfig();
        if (config != null) {
            return config.getBaseUrl() + "/vx/ap/ct";
        }
        return null;
    }
}
