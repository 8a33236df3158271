/*
 * A single instance is registered on an Application by init. A second init with the same app does
 * nothing, and one with another app moves the registration and resets the state. Resume and pause
 * pair up through enteredAt to measure the time spent on a page. Start and stop keep a count of
 * started activities, and the count falling to zero marks the move to the background. Both kinds
 * of record go to StatService as named actions; page-life events carry a Gson JSON body.
 */
package com.milevio.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import mobi.selnoto.anay.lite.StatService;

/**
 * Watches the app's activities: sends a page-life event when a page is entered (type 0) and when it is left
 * (type 1, with the time spent on it), and a process up-time record whenever the app goes to the background.
 */
public class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycleHelper INSTANCE = new AppLifecycleHelper();

    private final Gson gson = new Gson();
    /**
     * Holds the elapsedRealtime at resume for each activity instance; the entry is removed on
     * pause, so paused activities are not kept.
     */
    private final Map<Activity, Long> enteredAt = new HashMap<>();
    private Application application;
    /**
     * Counts activities started and not yet stopped; a stop at zero is ignored, so the count never
     * goes negative even for activities started before init.
     */
    private int started;

    public static AppLifecycleHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        if (app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        enteredAt.clear();
        started = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    private void sendPageLife(Activity activity, int type, long duration) {
        PageLifeEvent event = new PageLifeEvent(activity.getClass().getName(), type, System.currentTimeMillis(),
                duration);
        // Uses the application from init; callbacks arrive only after init has registered them, so
        // it is set by then.
        StatService.onStartService(application, "action_event_task_page_life", gson.toJson(event));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Elapsed realtime is unaffected by wall-clock changes; the event's own timestamp still
        // uses currentTimeMillis.
        enteredAt.put(activity, SystemClock.elapsedRealtime());
        sendPageLife(activity, 0, 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Long at = enteredAt.remove(activity);
        if (at != null) {
            // For example, a resume at 5000 ms and a pause at 12500 ms give a duration of 7500 ms;
            // a pause without a recorded resume sends nothing.
            sendPageLife(activity, 1, SystemClock.elapsedRealtime() - at);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Sends the up-time record only when the count drops from one to zero; switching between
        // activities usually starts the new one before the old one stops, so the count stays at
        // one or more.
        if (started > 0 && --started == 0) {
            StatService.onStartService(application, "anay_progress_task_events", null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
