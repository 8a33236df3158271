/*
 * Gathers device facts for ad requests and video caching: orientation-based ad sizes, storage
 * paths, screen and network type codes, the user agent and the advertising id. Methods without a
 * Context parameter read appContext, which init must set first; until then getDeviceType and
 * getConnectionType return null. buildVideoPath fixes where an ad's video lives, and
 * isVideoDownloaded checks that path.
 */
package ad.com.rewardsdk.image;

import ad.com.rewardsdk.net.HttpClient;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * DeviceUtil.
 * 关于设备的工具类
 */
public class DeviceUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    /**
     * user agent.
     */
    public static String getUserAgent() {
        // Reads the http.agent system property, which can be null when the platform does not set
        // it.
        return System.getProperty("http.agent");
    }

    /**
     * 大图片width
     */
    public static int getAdWidth(Context context) {
        // Portrait gives 320 and any other orientation 480. getAdHeight mirrors this, so portrait
        // is 320x480, landscape 480x320, and an undefined orientation 480x480.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 320;
        } else {
            return 480;
        }
    }

    /**
     * 大图片height
     */
    public static int getAdHeight(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 320;
        } else {
            return 480;
        }
    }

    /**
     * @return StorageDirectory
     */
    public static String getStorageRoot() {
        // Falls back to the system root directory when external storage is not mounted.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getRootDirectory().getAbsolutePath();
    }


    /**
     * Gives an empty string when either argument is empty; isVideoDownloaded then checks File(""),
     * which does not exist, so it reports false.
     */
    public static String buildVideoPath(String adId, String url) {
        if (StringUtil.isEmpty(url)) {
            return "";
        }
        if (StringUtil.isEmpty(adId)) {
            return "";
        }
        // The path joins the storage root, a fixed folder, the MD5 hex of the ad id and the URL's
        // last segment with its leading slash, so ".../v/clip.mp4" ends in "/clip.mp4". The same
        // URL under two ad ids maps to two files. A URL with no slash makes substring(-1) throw.
        String videoPath = getStorageRoot() + "/data-vc/source/" + StringUtil.md5Hex(adId) + url.substring(url.lastIndexOf("/"));
        Logger.logDebug(LogCategory.DOWNLOAD, "video path--" + videoPath);
        return videoPath;
    }

    public static String getBlankPlaceholder() {
        return "";
    }

    public static String getBlankPlaceholderTwo() {
        return "";
    }

    public static String getBlankPlaceholderThree(){return "";}


    /**
     * 判断视频文件是否已经下载。
     *
     * @param url 视频的url
     * @return 是否已下载
     */
    public static boolean isVideoDownloaded(String adId, String url) {
        String videoPath = buildVideoPath(adId, url);
        Logger.logDebug(LogCategory.DOWNLOAD, "video path--" + videoPath);
        File videoFile = new File(videoPath);
        return videoFile.exists();
    }

    public static String fetchIp() {
        return HttpClient.httpGet("http://app.adservice.example/v3/config?func=ip");

    }

    /**
     * OpenRTB device type: 5 tablet (large screen), 4 phone.
     */
    public static String getDeviceType() {
        if (appContext == null) {
            return null;
        }
        // Masks screenLayout down to its size bits. The size constants rise from small to extra
        // large, so the >= test maps both large and extra-large screens to "5".
        int size = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "5" : "4";
    }

    /**
     * OpenRTB connection type: 1 ethernet, 2 wifi, 3 cellular, 0 unknown.
     */
    public static String getConnectionType() {
        if (appContext == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Having no active network and having one that is not connected both count as "0".
        if (info == null || !info.isConnected()) {
            return "0";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return "1";
            case ConnectivityManager.TYPE_WIFI:
                return "2";
            case ConnectivityManager.TYPE_MOBILE:
                return "3";
            default:
                return "0";
        }
    }

    /**
     * The advertising id from Google Play services when the app ships them, else null.
     */
    public static String getAdvertisingId() {
        try {
            // Reflection lets the SDK run without Play services. Any failure gives null, whether
            // the class is missing, the call throws or the info is null; Play services rejects
            // this call on the main thread, and that also ends in null.
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, appContext);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Throwable t) {
            return null;
        }
    }
}
