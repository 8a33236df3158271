package com.ralrelio;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Locale;

import mobi.selnoto.anay.lite.BaseDataProvider;

/** Device and install fields of the config requests; guid, gaid and bucket come from the analytics part. */
public class DeviceInfoUtils {

    public static int getPkgVer(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getGaid(Context context) {
        return BaseDataProvider.getGaid(context);
    }

    public static String getGuid(Context context) {
        return BaseDataProvider.getGuid(context);
    }

    /** A user is new while the app has not been updated since it was installed. */
    public static boolean isNewUser(Context context) {
        return getFirstTime(context) == getUpdateTime(context);
    }

    public static long getFirstTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getUpdateTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    public static int getBid(Context context) {
        return BaseDataProvider.getBucketId(context);
    }

    public static String getLc(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? "" : locale.toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
