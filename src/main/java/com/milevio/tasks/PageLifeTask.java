/*
 * Records page visit data and uploads it in batches. onSave parses each page-life JSON and drops
 * pages whose name contains any entry of Whitelist.ignoreActs. It then stores type 0 events as
 * timed page entries, and passes every other type to an upsert with a count of 1 and the duration.
 * sync sends stored rows fifty at a time, deleting each batch only after it uploads.
 */
package com.milevio.tasks;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import mobi.selnoto.anay.lite.StatService;
import mobi.selnoto.anay.lite.log.LocalLog;

public class PageLifeTask extends BaseTask {

    private Gson gson;

    public PageLifeTask(Context context, String taskName) {
        super(taskName);
        gson = new Gson();
        this.context = context;
    }

    private boolean savePageLife(String data, PageLifeEvent event) {
        try {
            EventStore.EventDao dao = EventStore.getDao(context);
            if (event.getType() == 0) {
                LocalLog.d("saveEvent pageLife data:" + data);
                dao.savePageTime(event.getPageName(), event.getType(), event.getTimestamp());
            } else {
                dao.upsertPageLife(event.getPageName(), 1, event.getDuration());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path; onSave ignores the result.
        return false;
    }

    private boolean syncPageTime(String action) {
        try {
            EventStore.EventDao dao = EventStore.getDao(context);
            int count = 0;
            do {
                PageTimeBatch batch = new PageTimeBatch();
                ArrayList<Long> ids = new ArrayList<>();
                batch.events = new ArrayList<>();
                // loadPageLife fills ids so that only the rows in this batch are deleted later.
                for (PageLifeEvent pl : dao.loadPageLife(50, ids)) {
                    batch.events.add(pl);
                }
                if (batch.events != null && batch.events.size() > 0) {
                    String batchDataStr = gson.toJson(batch);
                    LocalLog.d("syncEvent pageTime data:" + batchDataStr);
                    boolean isOk = upload(action, batchDataStr.getBytes("utf-8"));
                    // A failed upload stops the sync and leaves the current batch stored.
                    if (!isOk) {
                        return false;
                    }
                    dao.deletePageLife("page", ids);
                } else {
                    return true;
                }
            } while (++count <= 100);
            // At most 101 batches, 5,050 rows, go up per call; anything left waits for the
            // scheduled retry.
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
        syncPageTime("action_event_task_page_life");
    }

    @Override
    public void onSave(String action, String data) {
        if ("action_event_task_page_life".equals(action)) {
            if (data != null && data.length() > 0) {
                // Malformed JSON throws from here, since onSave has no catch.
                PageLifeEvent event = gson.fromJson(data, PageLifeEvent.class);
                if (Whitelist.ignoreActs != null && Whitelist.ignoreActs.length > 0) {
                    for (String page : Whitelist.ignoreActs) {
                        // Substring match: an ignore entry "Splash" would drop
                        // "com.app.SplashActivity".
                        if (event.getPageName().contains(page)) {
                            return;
                        }
                    }
                }
                savePageLife(data, event);
            }
        }
    }


    @Override
    protected String buildUrl(String action) {
        ServerConfig config = ConfigManager.getInstance(context).getServerConfig();
        if (config != null) {
            // Page data goes to its own path, whatever the action.
            return config.getBaseUrl() + "/vx/ac/rt";
        }
        return null;
    }

    public void scheduleRetry() {
        TaskScheduler.schedule(context, StatService.class, retryTask);
    }
}
