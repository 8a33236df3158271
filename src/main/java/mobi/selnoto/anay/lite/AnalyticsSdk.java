/*
 * Serves as the static entry point of the analytics SDK. init turns an AnalyticsBuilder into a
 * ServerConfig and hands it to StatService as JSON, starts AppsFlyer and Bugly on a background
 * thread, and registers lifecycle tracking. The send and set methods then build Event, CountEvent
 * or PropertyPayload objects, serialise them with the shared Gson instance, and pass them to
 * StatService.onStartService under an action string for each kind of payload. mContext and
 * mVersionCode are written only by init, so before init they are null and 0. Every AppsFlyer call
 * is preceded by a Class.forName check, so it is skipped when that class cannot be loaded.
 */
package mobi.selnoto.anay.lite;

import android.app.Application;
import android.content.Context;

import com.milevio.tasks.AppLifecycleHelper;
import com.milevio.tasks.CountEvent;
import com.milevio.tasks.DeviceInfoUtil;
import com.milevio.tasks.Event;
import com.milevio.tasks.InstallDateFetcher;
import com.milevio.tasks.NetworkStateChecker;
import com.milevio.tasks.PropertyPayload;
import com.milevio.tasks.ServerConfig;
import com.milevio.tasks.Whitelist;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import mobi.selnoto.anay.lite.log.LocalLog;
import mobi.selnoto.anay.lite.log.LocalLogTag;

import org.json.JSONObject;

/**
 * 统计SDK对外的接口操作类
 */
@LocalLogTag("AnalyticsSdk")
public class AnalyticsSdk {

    /**
     * Serialises every payload in this class, both the config and all events, before it is handed
     * to StatService.
     */
    public static Gson mGson = new Gson();

    private static int mVersionCode;

    private static Context mContext;

    /**
     * 初始化统计SDK
     */
    public static void init(final Context context,
                            final String baseUrl,
                            String appsFlyerKey, String channel,
                            String installChannel, String buglyAppId, String appId, String encodeKey, String decodeKey) {
        // The channel argument goes to setTrafficId, not setChannel, so the config's channel stays
        // null on this path. source, referrer, googleAdId, fcmSendId, appVersionCode and
        // ignoreActs keep the Builder defaults.
        init(context, new AnalyticsBuilder.Builder()
                .setAnalyticsUrl(baseUrl)
                .setAppsFlyerKey(appsFlyerKey)
                .setTrafficId(channel)
                .setInstallChannel(installChannel)
                .setBuglyAppId(buglyAppId)
                .setAppId(appId)
                .setEncodeKey(encodeKey)
                .setDecodeKey(decodeKey)
                .build());
    }

    /**
     * 初始化统计SDK
     */
    public static void init(Context context, AnalyticsBuilder builder) {
        // The finally block logs the elapsed time even if a step below throws.
        long startTime = System.currentTimeMillis();
        try{
            LocalLog.setGlobalTag("StatTag");
            // Stores the application context rather than the caller's context. The background
            // thread below and every send method rely on this static field.
            mContext = context.getApplicationContext();
            // The third-party setup runs on its own thread, so init returns without waiting for
            // it. mContext is assigned before the thread starts, which is why the thread can read
            // it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (builder.appsFlyerKey != null && builder.appsFlyerKey.length() > 0) {
                        try {
                            // Throws ClassNotFoundException when AppsFlyer is not on the
                            // classpath. The catch below turns that into a warning, so the Bugly
                            // setup that follows still runs.
                            Class.forName("com.appsflyer.AppsFlyerLib");
                            long appsFlyerStart = System.currentTimeMillis();
                            // The three collection options are set before startTracking is called.
                            AppsFlyerLib.getInstance().setCollectAndroidID(false);
                            AppsFlyerLib.getInstance().setCollectIMEI(false);
                            AppsFlyerLib.getInstance().setCollectFingerPrint(true);
                            AppsFlyerLib.getInstance().startTracking((Application) mContext.getApplicationContext(), builder.appsFlyerKey);
                            AppsFlyerLib.getInstance().trackAppLaunch(mContext.getApplicationContext(), builder.appsFlyerKey);
                            if (builder.fcmSendId != null && builder.fcmSendId.length() > 0) {
                                AppsFlyerLib.getInstance().enableUninstallTracking(builder.fcmSendId);
                            } else {
                                LocalLog.w("AppsFlyerLib init WARN no fcm send id...");
                            }
                            LocalLog.d("AppsFlyerLib init used:" + (System.currentTimeMillis() - appsFlyerStart) + "ms");
                        } catch (ClassNotFoundException e) {
                            LocalLog.w("AppsFlyerLib ClassNotFoundException");
                        }
                    }
                    if (builder.buglyAppId != null && builder.buglyAppId.length() > 0) {
                        long buglyStart = System.currentTimeMillis();
                        CrashReport.initCrashReport(mContext, builder.buglyAppId, builder.buglyDebugMode);
                        LocalLog.d("CrashReport init used:" + (System.currentTimeMillis() - buglyStart) + "ms");
                    }
                    // This runs whatever the keys were, so the user id is set on Bugly even when
                    // initCrashReport was skipped.
                    String userId = DeviceInfoUtil.getUserId(mContext);
                    CrashReport.setUserId(userId);
                    try {
                        Class.forName("com.appsflyer.AppsFlyerLib");
                        AppsFlyerLib.getInstance().setCustomerUserId(userId);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // Set synchronously, so isUploadInstallAndAds reflects the builder as soon as init
            // returns, even while the thread above is still running.
            Whitelist.uploadInstallAndAds = builder.uploadInstallAndAds;
            if(!Whitelist.uploadInstallAndAds){
                LocalLog.d("ignore install and ads");
            }
            DeviceInfoUtil.setAppVersionCode(builder.appVersionCode);
            LocalLog.d("appVersionCode:" + builder.appVersionCode);
            // mVersionCode is read only after setAppVersionCode has been called, and it is stamped
            // on every event sent below.
            mVersionCode = DeviceInfoUtil.getVersionCode(mContext);
            ServerConfig config = new ServerConfig();
            config.setAnalyticsUrl(builder.analyticsUrl);
            config.setChannel(builder.channel);
            config.setInstallChannel(builder.installChannel);
            config.setReferrer(builder.referrer);
            config.setTrafficId(builder.trafficId);
            config.setSource(builder.source);
            config.setGoogleAdId(builder.googleAdId);
            config.setAppId(builder.appId);
            config.setEncodeKey(builder.encodeKey);
            config.setDecodeKey(builder.decodeKey);
            // The config travels as one Gson JSON string under the "anay_action_stat_init" action.
            // It is sent before lifecycle tracking is registered.
            StatService.onStartService(mContext, "anay_action_stat_init", mGson.toJson(config));

            AppLifecycleHelper.getInstance().init((Application) context.getApplicationContext());
            // Appends to any names already in Whitelist instead of replacing them.
            setIgnoreActivity(builder.ignoreActs);
        }finally {
            LocalLog.d("init used:"+(System.currentTimeMillis()-startTime)+"ms");
        }
    }

    /**
     * 是否上传安装和广告事件
     */
    public static boolean isUploadInstallAndAds() {
        return Whitelist.uploadInstallAndAds;
    }

    /**
     * 验证事件属性的正确性
     *
     * @param cat 事件类型
     * @param act 事件发生的行为
     * @return 是否合法
     */
    private static boolean isValid(String cat, String act) {
        // Both values must be non-null and non-empty. Only length is checked, so a whitespace-only
        // value such as " " passes.
        if (cat == null || cat.length() <= 0) {
            return false;
        }
        if (act == null || act.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 触发安装行为
     */
    public static void performInstall(Context context) {
        InstallDateFetcher.fetch(context, null);
    }

    /**
     * 发送广告事件
     *
     * @param cat      事件类型
     * @param act      事件发生的行为
     * @param lab      事件标签
     * @param extra    自定义参数的键值对示例 Map map = new HashMap<String, String>() map.put(key, value)
     * @param adPlaced 广告位
     */
    public static void sendAdEvent(String cat, String act, String lab, Map<String, String> extra, String adPlaced) {
        // The check is outside the try, so an invalid cat or act reaches the caller as an
        // exception, while failures after it are only logged.
        if (!isValid(cat, act)) {
            throw new IllegalArgumentException("sendAdEvent: cat or act can not be empty!");
        }
        String extraJson = null;
        // If building the JSON fails, the exception is printed and extraJson stays null, and the
        // event is still sent without extra.
        try {
            extraJson = new JSONObject(extra).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Event e = new Event();
            e.setCat(cat);
            e.setAct(act);
            e.setLab(lab);
            e.setExtra(extraJson);
            // The ad placement is carried in the event's eid slot.
            e.setEid(adPlaced);
            e.fillDefaults();
            e.setTime(System.currentTimeMillis());
            e.setVersionCode(mVersionCode);
            StatService.onStartService(mContext, "anay_event_task_ads", mGson.toJson(e));
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendAdEvent exception");
        }
    }

    /**
     * act becomes the AppsFlyer event name, and the other five values go into the map under their
     * own names, null values included. The method returns quietly when there is no context or the
     * AppsFlyer class is missing.
     */
    private static void sendAppsflyerEvent(String cat, String act, String lab, String val, String extra, String eid) {
        if(mContext == null){
            LocalLog.w("track appsflyer event failed, context is null");
            return;
        }
        try {
            Class.forName("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException e) {
            return;
        }
        try{
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("cat", cat);
            eventValue.put("lab", lab);
            eventValue.put("val", val);
            eventValue.put("extra", extra);
            eventValue.put("eid", eid);
            AppsFlyerLib.getInstance().trackEvent(mContext, act, eventValue);
        } catch (Exception e) {
            LocalLog.w("track appsflyer event failed, exception: " + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * 发送带计数的自定义行为事件
     */
    public static void sendCountableEvent(String cat, String act, String lab, String val, int count) {
        if (!isValid(cat, act)) {
            throw new IllegalArgumentException("sendCountableEvent: cat or act can not be empty!");
        }
        // Zero is accepted; only negative counts throw.
        if (count < 0) {
            throw new IllegalArgumentException("sendCountableEvent: count < 0!");
        }
        try {
            LocalLog.d("sendCountableEvent cat:" + cat + " act:" + act + " lab:" + lab + " val:" + val + " count:" + count);
            Event e = new Event();
            e.setCat(cat);
            e.setAct(act);
            e.setLab(lab);
            // Unlike sendEvent, no time is set here and extra and eid stay unset. The Event JSON
            // becomes the CountEvent's key string, so the outer JSON carries the inner event JSON
            // as a string value, for example with a count of 3.
            e.fillDefaults();
            e.setVal(val);
            e.setVersionCode(mVersionCode);
            CountEvent ce = new CountEvent();
            ce.key = mGson.toJson(e);
            ce.count = count;
            StatService.onStartService(mContext, "anay_event_task_events", mGson.toJson(ce));
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendCountableEvent exception");
        }
    }

    /**
     * 发送自定义行为事件，同时上报到AppsFlyer
     */
    public static void sendEvent(String cat, String act, String lab, String val, String extra, String eid) {
        if (!isValid(cat, act)) {
            throw new IllegalArgumentException("sendEvent: cat or act can not be empty!");
        }
        try {
            LocalLog.d("sendEvent cat:" + cat + " act:" + act + " lab:" + lab + " val:" + val + " extra:" + extra + " eid:" + eid);
            Event e = new Event();
            e.setCat(cat);
            e.setAct(act);
            e.setLab(lab);
            e.setVal(val);
            e.setExtra(extra);
            e.setEid(eid);
            e.fillDefaults();
            e.setTime(System.currentTimeMillis());
            e.setVersionCode(mVersionCode);
            StatService.onStartService(mContext, "anay_event_task_events", mGson.toJson(e));
            // Runs only after the StatService handoff succeeds. If an exception is thrown earlier
            // in the try, AppsFlyer is not told either.
            sendAppsflyerEvent(cat, act, lab, val, extra, eid);
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendEvent exception");
        }
    }

    /**
     * 发送需立即上报的自定义行为事件
     */
    public static void sendEventImmediately(String cat, String act, String lab, String val, String extra, String eid) {
        if (!isValid(cat, act)) {
            throw new IllegalArgumentException("sendEventImmediately: cat or act can not be empty!");
        }
        // Validation runs first, so bad arguments still throw. When the checker says to skip
        // uploading, the event is dropped: it is neither queued nor sent to AppsFlyer.
        if (NetworkStateChecker.getInstance().shouldSkipUpload(mContext)) {
            LocalLog.d("send immediately event failed");
            return;
        }
        try {
            LocalLog.d("sendEvent cat:" + cat + " act:" + act + " lab:" + lab + " val:" + val + " extra:" + extra + " eid:" + eid);
            Event e = new Event();
            // The prefix goes only into the StatService event. For cat "login", StatService gets
            // "imme_login" while AppsFlyer's map gets "login".
            e.setCat("imme_"+cat);
            e.setAct(act);
            e.fillDefaults();
            e.setLab(lab);
            e.setVal(val);
            e.setExtra(extra);
            e.setEid(eid);
            e.setTime(System.currentTimeMillis());
            e.setVersionCode(mVersionCode);
            StatService.onStartService(mContext, "anay_event_task_events_immediately", mGson.toJson(e));
            sendAppsflyerEvent(cat, act, lab, val, extra, eid);
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendEventImmediately exception");
        }
    }

    /**
     * 发送真实在线事件
     */
    public static void sendRealActiveEvent() {
        // Sets only act, without going through isValid, and is never forwarded to AppsFlyer.
        try {
            Event e = new Event();
            e.setAct("real_active");
            e.fillDefaults();
            e.setTime(System.currentTimeMillis());
            e.setVersionCode(mVersionCode);
            StatService.onStartService(mContext, "anay_event_task_real_active", mGson.toJson(e));
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("sendRealActiveEvent exception");
        }
    }

    /**
     * 设置是否开启日志输出
     */
    public static void setDebugMode(boolean debug) {
        // Logged before the mode changes, so this line is printed or not according to the previous
        // mode.
        LocalLog.d("setDebugMode:" + debug);
        LocalLog.setDebugMode(debug);
        // The StatService flag and LocalLog are updated even when AppsFlyer is absent; only the
        // AppsFlyer step is skipped.
        StatService.DebugMode = debug;
        try{
            Class.forName("com.appsflyer.AppsFlyerLib");
        }catch (ClassNotFoundException e){
            return;
        }
        AppsFlyerLib.getInstance().setDebugLog(debug);
    }

    /**
     * 添加忽略页面名
     *
     * @param ignoreActs 忽略的页面名数组
     */
    public static void setIgnoreActivity(String[] ignoreActs) {
        // A null array is ignored, and the first non-null array is stored as is. Later arrays are
        // appended without removing duplicates, so ["A"] plus ["B","A"] gives ["A","B","A"].
        // Calling this after init adds to the builder's list.
        if (ignoreActs == null) return;
        if (Whitelist.ignoreActs == null) {
            Whitelist.ignoreActs = ignoreActs;
        } else {
            int oldLength = Whitelist.ignoreActs.length;
            int newLength = oldLength + ignoreActs.length;
            Whitelist.ignoreActs = Arrays.copyOf(Whitelist.ignoreActs, newLength);
            System.arraycopy(ignoreActs, 0, Whitelist.ignoreActs, oldLength, ignoreActs.length);
        }
    }

    /**
     * 设置用户属性
     *
     * @param key   键
     * @param value 值
     */
    public static void setProperty(String key, String value) {
        try {
            PropertyPayload payload = new PropertyPayload();
            // Each call sends a single-entry map, so setting several properties takes several
            // calls.
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            payload.setProperties(map);
            StatService.onStartService(mContext, "anay_status_task_properties", mGson.toJson(payload));
        } catch (Exception e) {
            e.printStackTrace();
            LocalLog.e("setProperty exception");
        }
    }

    /**
     * 更新AppsFlyer卸载追踪所用的推送token
     */
    public static void updateServerUninstallToken(Context context, String token) {
        try{
            Class.forName("com.appsflyer.AppsFlyerLib");
        }catch (ClassNotFoundException e){
            return;
        }
        // Uses the context passed in rather than mContext.
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
    }
}
