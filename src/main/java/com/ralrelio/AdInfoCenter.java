/*
 * Singleton that collects details of the ad currently on screen and reports impression and click
 * events with device info attached. init stores the context and, when a no-display activity is
 * available, registers lifecycle callbacks so that creating one of the watched ad activities calls
 * setActivity. setAdInfo merges the given map into pendingReport on a background thread. It
 * triggers an impression report at once if the activity recorded by setActivity has the class name
 * mapped from the map's "platform". reportData sends that impression and then moves its fields
 * into clickInfo, so a later click report reuses them; both maps are accessed under the instance
 * monitor.
 */
package com.ralrelio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.selnoto.anay.lite.AnalyticsSdk;
import mobi.melvono.base.ComponentHolder;

@LocalLogTag("AdInfoCenter")
public class AdInfoCenter {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AdInfoCenter instance;

    private Context context;

    /**
     * Last ad activity passed to setActivity; it is read from the thread started by setAdInfo and
     * is never cleared in this class.
     */
    private Activity currentActivity;

    /**
     * Lazily creates the instance; the second null check inside the lock stops two racing threads
     * from both constructing one.
     */
    public static AdInfoCenter getInstance() {
        if (instance == null) {
            synchronized (AdInfoCenter.class) {
                if (instance == null) {
                    instance = new AdInfoCenter();
                }
            }
        }
        return instance;
    }

    /**
     * If getNoDisplayActivity returns null, no callbacks are registered and setActivity is only
     * reached by direct calls.
     */
    public void init(Context context) {
        this.context = context;

        Activity activity = ComponentHolder.getNoDisplayActivity();
        if (activity != null) {
            LocalLog.d("registerActivityLifecycleCallbacks");
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private Map<String, String> adInfo;

    // Ad info waiting to be reported as an impression
    Map<String, String> pendingReport = new HashMap<>();

    // Ad info of the last reported impression, used for the click report
    private Map<String, String> clickInfo   = new HashMap<>();

    /**
     * Simple class names that onActivityCreated watches for; filled by the constructor.
     */
    public static final List<String> adActivityNames = new ArrayList<String>();

    /**
     * Maps a platform key to its ad activity's simple class name, for example "admob" to
     * "AdActivity"; setAdInfo uses it to tell whether that ad is already showing.
     */
    public final static Map<String,String> platformActivities = new HashMap<String, String>();

    /**
     * Example: info {platform=admob, type=reward, sessionid=S, action=ares_med_impression} while
     * currentActivity is an AdActivity reports the impression immediately; with any other activity
     * the info just waits in pendingReport.
     */
    public void setAdInfo(final Map<String, String> info) {

        adInfo = info;

        LocalLog.d("setBottle");

        // The disabled-upload case is only logged and reported; processing still continues below.
        if (!AnalyticsSdk.isUploadInstallAndAds()) {
            LocalLog.d("reportAdInfos failed, function close");
            AdEventReporter.reportAdInfosFailed("function_close");
        }

        // The outer lock covers only starting the thread; the merge inside takes the same monitor
        // again on the new thread.
        synchronized (this) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String platform = info.get("platform");
                    String type = info.get("type");
                    String sessionid = info.get("sessionid");

                    synchronized (AdInfoCenter.this) {
                        // putAll merges, so keys left from an earlier unreported call stay unless
                        // the new map overwrites them.
                        pendingReport.putAll(info);
                    }

                    LocalLog.d("setBottle platform: " + platform + "  type: " + type + "  sessionid: " + sessionid);

                    // An unknown platform yields null, and equals(null) is false, so no report is
                    // made.
                    String currentActivityClassName = platformActivities.get(platform);

                    // With no ad activity recorded yet, the info stays pending for a later
                    // reportData call.
                    if (currentActivity == null) {
                        return;
                    }

                    if (currentActivity.getClass().getSimpleName().equals(currentActivityClassName)) {
                        LocalLog.d("setBottle reportNow");
                        reportData("ares_med_impression");
                    }
                }
            }).start();

        }

    }

    /**
     * Only onActivityCreated acts; the other callbacks only log.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LocalLog.d("onActivityCreated, name: " + activity.getClass().getSimpleName());
            if (adActivityNames.contains(activity.getClass().getSimpleName())) {
                setActivity(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LocalLog.d("onActivityStarted, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LocalLog.d("onActivityResumed, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LocalLog.d("onActivityPaused, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LocalLog.d("onActivityStopped, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LocalLog.d("onActivitySaveInstanceState, name: " + activity.getClass().getSimpleName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LocalLog.d("onActivityDestroyed, name: " + activity.getClass().getSimpleName());
        }
    };


    /**
     * Records the activity for the check in setAdInfo; no report is triggered from here.
     */
    public void setActivity(final Activity activity) {
        currentActivity = activity;

        LocalLog.d("setActivity name: " + activity.getClass().getSimpleName());

        if (!AnalyticsSdk.isUploadInstallAndAds()) {
            LocalLog.d("reportAdInfos failed, function close");
            AdEventReporter.reportAdInfosFailed("function_close");
        }

        synchronized (this) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String activityName = activity.getClass().getSimpleName();
                        switch (activityName) {

                            case "AudienceNetworkActivity":
                                break;

                            case "AdActivity":
                                break;

                            case "AppLovinInterstitialActivity":
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }).start();
        }
    }



    /**
     * The click and impression branches are independent checks on the same action string. A click
     * sends clickInfo's fields and clears both maps. Keys such as "title" and "package" that were
     * never supplied become null parameters.
     */
    public synchronized void reportData(String action){

        if (clickInfo != null && !clickInfo.isEmpty() && action.equals("ares_med_click")) {
            LocalLog.d("reportData(click) now");

            Map<String, String> params = new HashMap<>();
            params.put("crttitle", clickInfo.get("title"));
            params.put("offer", clickInfo.get("package"));
            params.put("network", clickInfo.get("platform"));
            params.put("bidid", clickInfo.get("sessionid"));
            params.put("crttype", clickInfo.get("type"));

            Map<String, String> paramMap = UrlBuilder.addDeviceInfo(params, context);

            AdEventReporter.reportRewardInfo("ares_med_click", paramMap);

            clickInfo.clear();
            pendingReport.clear();
        }



        // At least two stored entries are required, so a map holding a single key is never
        // reported.
        if (pendingReport != null && !pendingReport.isEmpty() && pendingReport.size() >= 2 && action.equals("ares_med_impression")) {
            LocalLog.d("reportData now");

            Map<String, String> params = new HashMap<>();
            params.put("crttitle", pendingReport.get("title"));
            params.put("offer", pendingReport.get("package"));
            params.put("network", pendingReport.get("platform"));
            params.put("bidid", pendingReport.get("sessionid"));
            params.put("crttype", pendingReport.get("type"));

            Map<String, String> paramMap = UrlBuilder.addDeviceInfo(params, context);

            // The event name is taken from the stored "action" entry, not from the action
            // argument.
            AdEventReporter.reportRewardInfo(pendingReport.get("action"), paramMap);

            // Only impressions are moved into clickInfo, replacing the previous contents;
            // pendingReport is then emptied for the next ad.
            if ( pendingReport.get("action").equals("ares_med_impression")) {
                clickInfo.clear();
                clickInfo.putAll(pendingReport);
                
                pendingReport.clear();
            }

        }

    }

    /**
     * Fills the static lookup tables used by the lifecycle callbacks and setAdInfo.
     */
    public AdInfoCenter() {
        adActivityNames.add("AudienceNetworkActivity");
        adActivityNames.add("AdActivity");
        adActivityNames.add("AppLovinInterstitialActivity");
        platformActivities.put("facebook","AudienceNetworkActivity");
        platformActivities.put("admob","AdActivity");
        platformActivities.put("applovin","AppLovinInterstitialActivity");
    }


    /**
     * Drops both pending impression and click data, so nothing is reported until setAdInfo runs
     * again.
     */
    public synchronized void clearCache () {
        pendingReport.clear();
        clickInfo.clear();
    }

}
