/*
 * Stores analytics events in a local EventStore and uploads them in batches. onSave accepts one
 * action: events with a key and a positive count are saved as counts, and all others are stored
 * raw under a fixed key. sync drains raw events first and then counts, fifty rows at a time,
 * deleting rows only after their batch uploads, so a failed upload leaves them for the next sync.
 */
package com.milevio.tasks;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mobi.selnoto.anay.lite.StatService;
import mobi.selnoto.anay.lite.log.LocalLog;
import mobi.selnoto.anay.lite.log.LocalLogTag;

@LocalLogTag("EventTask")
public class EventSyncTask extends BaseTask {

    private Gson gson;

    public EventSyncTask(Context context, String taskName) {
        super(taskName);
        gson = new Gson();
        this.context = context;
    }

    /**
     * Returns false on the first failed upload or any exception, and true when the store runs dry
     * or the batch cap is reached.
     */
    private boolean syncEventData(String action, String key) {
        try {
            EventStore.EventDao dao = EventStore.getDao(context);
            int count = 0;
            do {
                EventBatch batch = new EventBatch();
                ArrayList<Long> ids = new ArrayList<>();
                // loadEvents fills ids with the row ids it returned, so the delete below removes
                // exactly the uploaded rows.
                List<String> result = dao.loadEvents(50, ids, key);
                batch.events = new ArrayList<>();
                for (String s : result) {
                    // A malformed stored row throws out of the loop into the catch, so it stays in
                    // the store.
                    batch.events.add(gson.fromJson(s, Event.class));
                }
                if (batch.events != null && batch.events.size() > 0) {
                    String batchDataStr = gson.toJson(batch);
                    LocalLog.d("syncEvent event data:" + batchDataStr + " key:" + key);
                    boolean isOk = upload(action, batchDataStr.getBytes("utf-8"));
                    if (!isOk) {
                        return false;
                    }
                    // If this delete throws after a good upload, the same events are sent again on
                    // the next sync.
                    dao.deleteEvents("event", ids);
                } else {
                    return true;
                }
            } while (++count <= 100);
            // count runs from 0 to 100, so at most 101 batches, 5,050 events, go up per call;
            // reaching the cap schedules a retry and still returns true.
            scheduleRetry();
            LocalLog.d("syncEvent event more than 100");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false on every path; onSave does not use the result.
     */
    private boolean saveEvent(String data) {
        if (data != null && data.length() > 0) {
            try {
                EventStore.EventDao dao = EventStore.getDao(context);
                CountEvent event = null;
                try {
                    // Parse failures are swallowed, so any JSON that is not a counter falls
                    // through to plain storage.
                    event = gson.fromJson(data, CountEvent.class);
                } catch (Exception e) { /* ignore */ }
                if (event != null && event.count > 0 && event.key != null) {
                    LocalLog.d("saveEvent countable data:" + data);
                    dao.saveCount(event.key, event.count);
                } else {
                    LocalLog.d("saveEvent event data:" + data);
                    dao.saveEvent(data, "db_event_task_event_key");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Unlike syncEventData there is no batch cap: it loops until the counts run out, an upload
     * fails or an exception occurs.
     */
    private boolean syncCountEvent(String action) {
        try {
            EventStore.EventDao dao = EventStore.getDao(context);
            while (true) {
                EventBatch batch = new EventBatch();
                ArrayList<Long> ids = new ArrayList<>();
                List<CountEvent> result = dao.loadCountEvents(50, ids);
                batch.events = new ArrayList<>();
                for (CountEvent ce : result) {
                    // Each stored key is itself the JSON of an Event; the stored count and
                    // timestamp are written onto the parsed copy.
                    Event event = gson.fromJson(ce.key, Event.class);
                    event.setCount(ce.count);
                    event.setTimestamp(ce.timestamp);
                    batch.events.add(event);
                }
                if (batch.events != null && batch.events.size() > 0) {
                    String batchDataStr = gson.toJson(batch);
                    LocalLog.d("syncCountEvent event data:" + batchDataStr);
                    boolean isOk = upload(action, batchDataStr.getBytes("utf-8"));
                    if (!isOk) {
                        return false;
                    }
                    dao.deleteEvents("event_count", ids);
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void sync() {
        LocalLog.d("onSyncEvent");
        // The first result is ignored, so counts still sync when raw events fail.
        syncEventData("anay_event_task_events", "db_event_task_event_key");
        syncCountEvent("anay_event_task_events");
    }

    @Override
    public void onSave(String action, String data) {
        LocalLog.d("onSaveEvent action:" + action + " data:" + data);
        // Other actions are ignored by this task.
        if ("anay_event_task_events".equals(action)) {
            saveEvent(data);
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

    public void scheduleRetry() {
        TaskScheduler.schedule(context, StatService.class, retryTask);
    }
}
