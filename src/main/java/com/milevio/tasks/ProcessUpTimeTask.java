/*
 * Tracks how long the current process runs between save triggers and uploads those records. Each
 * trigger stores the time since the previous record, measured with shared static clock state. The
 * first record since the class loaded carries a first-launch flag. sync uploads only the current
 * process's rows, fifty at a time, deleting each batch after a successful upload.
 */
package com.milevio.tasks;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.selnoto.anay.lite.StatService;
import mobi.selnoto.anay.lite.log.LocalLog;

public class ProcessUpTimeTask extends BaseTask {

    Gson gson;

    public ProcessUpTimeTask(Context context, String taskName) {
        super(taskName);
        gson = new Gson();
        this.context = context;
    }

    /**
     * Static, so all instances in a process share one timeline; lock guards both values below.
     */
    static final Object lock = new Object();
    /**
     * Set when the class loads, so the first duration runs from class load to the first save.
     */
    static long lastElapsedTime = SystemClock.elapsedRealtime();
    static long hasReported = 0;

    // Stores the time elapsed since the previous record for the current process
    private void saveProcessUpTime() {
        ProcessUpTimeEvent event = new ProcessUpTimeEvent();
        synchronized (lock) {
            // For example, class loaded at 10,000 ms and first save at 70,000 gives duration
            // 60,000 with first launch 1; a save at 100,000 then gives 30,000 with 0.
            long now = SystemClock.elapsedRealtime();
            event.setProcessName(ProcessUtil.getCurrentProcessName());
            event.setDuration(now - lastElapsedTime);
            event.setFirstLaunch(hasReported <= 0 ? 1L : 0L);
            hasReported = 1;
            lastElapsedTime = now;
        }
        // The insert runs outside the lock, so database work does not block other callers.
        try {
            EventStore.EventDao dao = EventStore.getDao(context);
            dao.insertProcessUpTime(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean syncProcessUpTime(String action) {
        try {
            EventStore.EventDao dao = EventStore.getDao(context);
            int count = 0;
            do {
                ProcessUpTimeBatch batch = new ProcessUpTimeBatch();
                ArrayList<Long> ids = new ArrayList<>();
                batch.events = new ArrayList<>();
                // Rows from other processes are left for those processes to sync.
                batch.events.addAll(dao.loadProcessUpTime(ProcessUtil.getCurrentProcessName(), 50, ids));
                if (batch.events != null && batch.events.size() > 0) {
                    String batchDataStr = gson.toJson(batch);
                    LocalLog.d("syncEvent pageTime data:" + batchDataStr);
                    boolean isOk = upload(action, batchDataStr.getBytes("utf-8"));
                    if (!isOk) {
                        return false;
                    }
                    dao.deleteProcessUpTime("process_up_time", ids);
                } else {
                    return true;
                }
            } while (++count <= 100);
            // Reached after 101 batches, 5,050 rows, in one call; the rest waits for the retry.
            scheduleRetry();
            LocalLog.d("syncEvent event more than 100");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public void sync() {
        syncProcessUpTime("anay_progress_task_events");
    }

    @Override
    public void onSave(String action, String data) {
        // The data argument is ignored; the action alone triggers a record.
        if ("anay_progress_task_events".equals(action)) {
            saveProcessUpTime();
        }
    }

    @Override
    protected String buildUrl(String action) {
        ServerConfig config = ConfigManager.getInstance(context).getServerConfig();
        if (config != null) {
            return config.getBaseUrl() + "/vx/ap/rt";
        }
        return null;
    }

    public void scheduleRetry() {
        TaskScheduler.schedule(context, StatService.class, retryTask);
    }
}
