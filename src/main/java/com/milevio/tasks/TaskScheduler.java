package com.milevio.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Schedules a later start of the service, which then syncs again (the retry of a sync that stopped early).
 */
public class TaskScheduler {
    static final long RETRY_DELAY_MS = 5 * 60 * 1000L;

    public static void schedule(Context context, Class<?> serviceClass, String task) {
        Intent intent = new Intent(context, serviceClass).putExtra("task", task);
        PendingIntent pending = PendingIntent.getService(context, task == null ? 0 : task.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RETRY_DELAY_MS, pending);
    }
}
