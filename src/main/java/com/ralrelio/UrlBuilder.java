/*
 * Static helpers for the ad network. They build config and ad-request URLs from StormAdOption and
 * device info, and offer small utilities for JSON checks, list dedup, thread checks, ids, the app
 * name, connectivity, pixel conversion, platform names and device fields. The three URL builders
 * share one query layout and differ only in the func value and in which parameters follow it. None
 * of them hold state, except that randomUuid and getAppName lock on the class.
 */
package com.ralrelio;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mopub.common.util.DeviceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import mobi.melvono.base.GuideConfigBean;
import mobi.melvono.base.StormAdOption;

import org.json.JSONObject;

public class UrlBuilder {

    /**
     * 拼接广告导入配置url
     */
    public static String buildConfigUrl(Context context, StormAdOption option, String placementId) {
        // The host gets a slash only when it lacks one, so "host" and "host/" both become
        // "host/v3/config?...".
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(option.adHost);
        if (!option.adHost.endsWith("/")) {
            urlBuilder.append("/");
        }
        // An empty or null pubKey selects the v3 path; any other value selects the cr path.
        urlBuilder.append(TextUtils.isEmpty(option.pubKey) ? "v3/config?" : "cr/config?");
        urlBuilder.append("appid=");
        urlBuilder.append(option.appId);
        urlBuilder.append("&pkg_ver=");
        urlBuilder.append(DeviceInfoUtils.getPkgVer(context));
        urlBuilder.append("&gaid=");
        urlBuilder.append(DeviceInfoUtils.getGaid(context));
        urlBuilder.append("&guid=");
        urlBuilder.append(DeviceInfoUtils.getGuid(context));
        urlBuilder.append("&new_user=");
        urlBuilder.append(DeviceInfoUtils.isNewUser(context));
        urlBuilder.append("&first_time=");
        // Times go from milliseconds to whole seconds by integer division, e.g. 12345678 becomes
        // 12345.
        urlBuilder.append(DeviceInfoUtils.getFirstTime(context) / 1000L);
        urlBuilder.append("&update_time=");
        urlBuilder.append(DeviceInfoUtils.getUpdateTime(context) / 1000L);
        urlBuilder.append("&bid=");
        urlBuilder.append(DeviceInfoUtils.getBid(context));
        urlBuilder.append("&sdk_vercode=");
        urlBuilder.append(3);
        urlBuilder.append("&lc=");
        urlBuilder.append(DeviceInfoUtils.getLc(context.getApplicationContext()));
        urlBuilder.append("&config=");
        urlBuilder.append("conf");
        urlBuilder.append("&func=");
        urlBuilder.append("import_ad");
        // A placement id forces file_ver=0 and adds placement_id; without one, file_ver comes from
        // the guide config, or is "0" when there is no guide config.
        if (!TextUtils.isEmpty(placementId)) {
            urlBuilder.append("&file_ver=0");
            urlBuilder.append("&placement_id=");
            urlBuilder.append(placementId);
        } else {
            final GuideConfigBean guideConfig = DefaultGuideConfig.getGuideConfig();
            final String file_ver = guideConfig == null ? "0" : guideConfig.file_ver;
            urlBuilder.append("&file_ver=");
            urlBuilder.append(file_ver);
        }
        return urlBuilder.toString();
    }

    /**
     * Builds the same query as buildConfigUrl, only with func=import_video; the parameter order
     * and the file_ver rules match.
     */
    public static String buildVideoConfigUrl(Context context, StormAdOption option, String placementId) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(option.adHost);
        if (!option.adHost.endsWith("/")) {
            urlBuilder.append("/");
        }
        urlBuilder.append(TextUtils.isEmpty(option.pubKey) ? "v3/config?" : "cr/config?");
        urlBuilder.append("appid=");
        urlBuilder.append(option.appId);
        urlBuilder.append("&pkg_ver=");
        urlBuilder.append(DeviceInfoUtils.getPkgVer(context));
        urlBuilder.append("&gaid=");
        urlBuilder.append(DeviceInfoUtils.getGaid(context));
        urlBuilder.append("&guid=");
        urlBuilder.append(DeviceInfoUtils.getGuid(context));
        urlBuilder.append("&new_user=");
        urlBuilder.append(DeviceInfoUtils.isNewUser(context));
        urlBuilder.append("&first_time=");
        urlBuilder.append(DeviceInfoUtils.getFirstTime(context) / 1000L);
        urlBuilder.append("&update_time=");
        urlBuilder.append(DeviceInfoUtils.getUpdateTime(context) / 1000L);
        urlBuilder.append("&bid=");
        urlBuilder.append(DeviceInfoUtils.getBid(context));
        urlBuilder.append("&sdk_vercode=");
        urlBuilder.append(3);
        urlBuilder.append("&lc=");
        urlBuilder.append(DeviceInfoUtils.getLc(context.getApplicationContext()));
        urlBuilder.append("&config=");
        urlBuilder.append("conf");
        urlBuilder.append("&func=");
        urlBuilder.append("import_video");
        if (!TextUtils.isEmpty(placementId)) {
            urlBuilder.append("&file_ver=0");
            urlBuilder.append("&placement_id=");
            urlBuilder.append(placementId);
        } else {
            final GuideConfigBean guideConfig = DefaultGuideConfig.getGuideConfig();
            final String file_ver = guideConfig == null ? "0" : guideConfig.file_ver;
            urlBuilder.append("&file_ver=");
            urlBuilder.append(file_ver);
        }
        return urlBuilder.toString();
    }

    /**
     * Short form carrying only the path choice, appid and func=ad.
     */
    public static String buildAdUrl(Context context, StormAdOption option) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(option.adHost);
        if (!option.adHost.endsWith("/")) {
            urlBuilder.append("/");
        }
        urlBuilder.append(TextUtils.isEmpty(option.pubKey) ? "v3/config?" : "cr/config?");
        urlBuilder.append("appid=");
        urlBuilder.append(option.appId);
        urlBuilder.append("&func=");
        urlBuilder.append("ad");
        return urlBuilder.toString();
    }

    /**
     * Only a JSON object passes: null, empty text and arrays such as "[1]" all return false,
     * because JSONObject rejects text that is not an object.
     */
    public static boolean isValidJson(final String content) {
        if (content != null && content.length() > 0) {
            try {
                new JSONObject(content);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 去除重复的配置信息
     */
    public static List<GuideConfigBean.UpdateInfo> dedupUpdateInfo(final List<GuideConfigBean.UpdateInfo> updateInfoList) {
        // Changes and returns the same list; duplicates are judged by UpdateInfo's equals and
        // hashCode, the HashSet drops the original order, and a null list throws.
        HashSet hashSet = new HashSet<GuideConfigBean.UpdateInfo>(updateInfoList);
        updateInfoList.clear();
        updateInfoList.addAll(hashSet);
        return updateInfoList;
    }

    /**
     * 判断当前是否主线程
     */
    public static boolean isMainThread() {
        // Compares loopers, so a background thread with no looper gets null and returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 生成uuid
     */
    public synchronized static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取App name
     */
    public synchronized static String getAppName(Context context) {
        // Any failure, including a label resource id with no matching string, returns "" instead
        // of throwing.
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isNetworkAvailable(@Nullable final Context context) {
        if (context == null) {
            return false;
        }

        // No INTERNET permission means no network; without ACCESS_NETWORK_STATE the state cannot
        // be read, so a connection is assumed.
        if (!DeviceUtils.isPermissionGranted(context, permission.INTERNET)) {
            return false;
        }

        if (!DeviceUtils.isPermissionGranted(context, permission.ACCESS_NETWORK_STATE)) {
            return true;
        }

        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null connectivity service or active network throws here, and the catch turns that
            // into false.
            return activeNetwork.isConnected();
        } catch (final NullPointerException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 10 dp at density 2.625
        // gives 26.25 + 0.5 = 26.75, so 26 px.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static String matchPlatform(String str) {
        // The name is compared in lower case ("AdmobInterstitial" gives "admob"). Checks run in a
        // fixed order and each match overwrites the one before, so the last listed name found wins:
        // "mopub_admob" gives "mopub". With no match the result is "", and a null str throws.
        str = str.toLowerCase(Locale.US);
        String platForm = "";
        if (str.contains("adcolony")) {
            platForm = "adcolony";
        }
        if (str.contains("admob")) {
            platForm = "admob";
        }
        if (str.contains("applovin")) {
            platForm = "applovin";
        }
        if (str.contains("facebook")) {
            platForm = "facebook";
        }
        if (str.contains("fyber")) {
            platForm = "fyber";
        }
        if (str.contains("ironsource")) {
            platForm = "ironsource";
        }
        if (str.contains("mopub")) {
            platForm = "mopub";
        }
        if (str.contains("unity")) {
            platForm = "unity";
        }
        if (str.contains("vungle")) {
            platForm = "vungle";
        }
        return platForm;
    }

    public static Map<String, String> addDeviceInfo(Map<String, String> info, Context context) {
        // Writes into the caller's map and returns that same map; osv is "android" joined to the
        // SDK level, e.g. "android28".
        info.put("osv", "android" + Build.VERSION.SDK_INT);
        info.put("conn", getNetworkTypeName(context));
        info.put("devicetype", Build.BRAND);
        info.put("devicemodel", Build.MODEL);
        return info;
    }

    public static String getNetworkTypeName(Context context) {
        String netWorkName = "";
        try {
            // The cases are TelephonyManager's NETWORK_TYPE constants; any type above EHRPD (14)
            // falls to the default "unkown". If the service lookup fails, the exception is
            // printed and "" is returned.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    netWorkName = "unkown";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    netWorkName = "gprs";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    netWorkName = "edge";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netWorkName = "umts";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    netWorkName = "cdma";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    netWorkName = "evdo_0";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    netWorkName = "evdo_a";
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    netWorkName = "1xrtt";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    netWorkName = "hsdpa";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    netWorkName = "hsupa";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    netWorkName = "hspa";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netWorkName = "iden";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    netWorkName = "evdo_b";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netWorkName = "lte";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    netWorkName = "ehrpd";
                    break;
                default:
                    netWorkName = "unkown";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netWorkName;
    }

}
