/*
 * Routes analytics actions to storage tasks and uploads them. onStartService loads the property
 * payload on the caller's thread. The properties action is also kept there, and every other action
 * is queued to a single-thread executor. On that thread handle maps the action to the name it is
 * stored under and passes it to each of five tasks' onSave. When nothing else is queued, it asks
 * the tasks to sync. The task list is built lazily and rebuilt when the application context object
 * changes. onStartCommand sends an intent's "task" extra through the same path with no payload.
 */
package mobi.selnoto.anay.lite;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.milevio.tasks.BaseTask;
import com.milevio.tasks.ConfigManager;
import com.milevio.tasks.EventSyncTask;
import com.milevio.tasks.ImmediateEventTask;
import com.milevio.tasks.InstallTask;
import com.milevio.tasks.PageLifeTask;
import com.milevio.tasks.ProcessUpTimeTask;
import com.milevio.tasks.PropertyPayload;
import com.milevio.tasks.Whitelist;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mobi.selnoto.anay.lite.log.LocalLog;
import mobi.selnoto.anay.lite.log.LocalLogTag;

/**
 * The analytics back end. Each action is handed, on one worker thread, to the task that takes it; once no
 * action waits, every task syncs (uploads what it has stored). The service itself is what a retry starts.
 */
@LocalLogTag("StatService")
public class StatService extends Service {

    /**
     * Only controls whether handle logs each action and its payload; it is separate from
     * LocalLog's own debug switch.
     */
    public static boolean DebugMode;

    /**
     * One thread with an unbounded queue, so actions are handled strictly in the order they were
     * submitted. The empty-queue check in handle depends on there being this single consumer.
     */
    private static final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    /**
     * The context the current task list was built with, compared by identity in tasks().
     */
    private static Context taskContext;
    private static List<BaseTask> tasks;

    public static void onStartService(Context context, final String action, final String payload) {
        if (context == null) {
            LocalLog.w("no context (init not called?), dropped " + action);
            return;
        }
        final Context app = context.getApplicationContext();
        PropertyPayload.load(app);
        // Properties are kept synchronously on the caller's thread and never reach the worker, so
        // they cause no save and no sync.
        if ("anay_status_task_properties".equals(action)) {
            PropertyPayload.keep(app, payload);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                handle(app, action, payload);
            }
        });
    }

    private static void handle(Context app, String action, String payload) {
        try {
            if (DebugMode) {
                LocalLog.d("action " + action + ": " + payload);
            }
            // Server config goes to ConfigManager instead of to the tasks, but it still reaches
            // the sync step below.
            if ("anay_action_stat_init".equals(action)) {
                ConfigManager.getInstance(app).setServerConfig(payload);
            } else if ("anay_event_task_ads".equals(action)) {
                if (Whitelist.uploadInstallAndAds) {
                    save(app, "anay_event_task_events", payload);
                } else {
                    LocalLog.d("ignore ads event");
                }
            } else if ("anay_event_task_real_active".equals(action)) {
                save(app, "anay_event_task_events", payload);
            } else {
                save(app, action, payload);
            }
            // Syncing only once the queue is empty batches bursts. For example, three actions
            // queued before the first is handled give three saves but one sync, after the third.
            if (worker.getQueue().isEmpty()) {
                for (BaseTask task : tasks(app)) {
                    // InstallTask is synced only under the same whitelist flag that gates ads
                    // events.
                    if (Whitelist.uploadInstallAndAds || !(task instanceof InstallTask)) {
                        task.sync();
                    }
                }
            }
        } catch (Exception e) {
            // A failing save or sync is logged and swallowed, so the actions already queued behind
            // it are still handled.
            LocalLog.e("action " + action + " failed: " + e);
        }
    }

    private static void save(Context app, String action, String payload) {
        for (BaseTask task : tasks(app)) {
            task.onSave(action, payload);
        }
    }

    private static List<BaseTask> tasks(Context app) {
        // A different context object gives a fresh set of task objects; the old list is replaced,
        // not merged.
        if (tasks == null || taskContext != app) {
            taskContext = app;
            tasks = Arrays.<BaseTask>asList(new EventSyncTask(app, "event_task"),
                    new ImmediateEventTask(app, "event_task_immediately"), new PageLifeTask(app, "page_life_task"),
                    new ProcessUpTimeTask(app, "progress_task"), new InstallTask(app, "install_task"));
        }
        return tasks;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, gives a null action. That passes every equals
        // check and is saved as-is with a null payload.
        onStartService(this, intent == null ? null : intent.getStringExtra("task"), null);
        // stopSelf(startId) stops the service only if no newer start came in; the queued work
        // carries on in the static worker.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
