/*
 * Uploads each event as soon as it is saved, wrapped as a one-event batch, and stores it when the
 * upload reports failure. Stored events use the same key that EventSyncTask drains, so that task's
 * sync retries them; this task's own sync does nothing.
 */
package com.milevio.tasks;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.selnoto.anay.lite.log.LocalLog;

public class ImmediateEventTask extends BaseTask {

    Gson gson;
    StringBuilder buffer;

    public ImmediateEventTask(Context context, String taskName) {
        super(taskName);
        gson = new Gson();
        buffer = new StringBuilder();
        this.context = context;
    }

    private boolean sendImmediate(String data) {
        if (data != null && data.length() > 0) {
            try {
                EventBatch batch = new EventBatch();
                batch.events = new ArrayList<>();
                try {
                    // A parse failure is swallowed, so an empty batch is still uploaded.
                    batch.events.add(gson.fromJson(data, Event.class));
                } catch (Exception e) { /* ignore */ }
                String batchDataStr = gson.toJson(batch);
                LocalLog.d("syncEvent event data:" + batchDataStr);
                boolean isOk = upload("anay_event_task_events_immediately", batchDataStr.getBytes("utf-8"));
                // Only a false result triggers the fallback; an exception from upload reaches the
                // catch and the event is not stored.
                if (!isOk) {
                    saveFailedEvent(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean saveFailedEvent(String data) {
        if (data != null && data.length() > 0) {
            try {
                EventStore.EventDao dao = EventStore.getDao(context);
                dao.saveEvent(data, "db_event_task_event_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * This task queues nothing, so there is nothing to drain.
     */
    @Override
    public void sync() {
    }

    @Override
    public void onSave(String action, String data) {
        if ("anay_event_task_events_immediately".equals(action)) {
            sendImmediate(data);
        }
    }

    @Override
    protected String buildUrl(String action) {
        ServerConfig config = ConfigManager.getInstance(context).getServerConfig();
        if (config != null) {
            return config.getBaseUrl() + "/vx/nw/ne";
        }
        return null;
    }
}
