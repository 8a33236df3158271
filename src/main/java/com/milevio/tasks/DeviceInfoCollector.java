/*
 * Gathers a one-shot device and app profile into a DeviceInfoModel: package and version data,
 * hardware and OS, locale, network, screen size, reverse-geocoded location, device identifiers,
 * installed-app and root flags, server config credentials, user agent, IP, time zone and battery
 * level. The method is static and keeps no state between calls.
 */
package com.milevio.tasks;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.os.Build;

import java.util.Locale;

public class DeviceInfoCollector {
    public static DeviceInfoModel collectDeviceInfo(Context context) {
        DeviceInfoModel model = new DeviceInfoModel();
        model.setPackageName(context.getPackageName());
        model.setVersionCode(Integer.toString(DeviceInfoUtil.getVersionCode(context)));
        model.setVersionName(DeviceInfoUtil.getVersionName(context));
        // Install time is converted from milliseconds to whole seconds, so 1700000000123 becomes
        // "1700000000".
        model.setFirstInstallTime(Long.toString(DeviceInfoUtil.getInstallTime(context) / 1000));
        model.setBrand(Build.BRAND);
        model.setModel(Build.MODEL);
        // Appends the API level, giving for example "android33".
        model.setOs("android" + Build.VERSION.SDK_INT);
        // Requires a loaded server config; a null config would throw NullPointerException here and
        // again at the app id and secret lookups.
        model.setConfigKey(ConfigManager.getInstance(context).getServerConfig().getAppKey());
        model.setLanguage(Locale.getDefault().getLanguage());
        model.setNetworkType(DeviceInfoUtil.getNetworkType(context));
        Point point = new Point();
        // fillScreenSize writes the size into the Point passed in.
        DeviceInfoUtil.fillScreenSize(context, point);
        model.setScreenWidth(point.x);
        model.setScreenHeight(point.y);
        Address address = DeviceInfoUtil.getAddress(context);
        // Without an address, the location fields are left unset.
        if (address != null) {
            model.setLatitude(address.getLatitude());
            model.setLongitude(address.getLongitude());
            model.setCountry(address.getCountryName());
            model.setProvince(address.getAdminArea());
            model.setCity(address.getLocality());
            model.setCountryCode(address.getCountryCode());
        }
        model.setImei(DeviceInfoUtil.getImei(context));
        model.setAndroidId(DeviceInfoUtil.getAndroidId(context));
        model.setOperator(DeviceInfoUtil.getOperator(context));
        model.setDeviceName(DeviceInfoUtil.getDeviceName(context));
        model.setCarrier(DeviceInfoUtil.getCarrier(context));
        model.setChannel("gp");
        // Boolean probes are encoded as the strings "1" or "0".
        model.setHasFacebook(DeviceInfoUtil.isAppInstalled(context, "com.facebook.katana") ? "1" : "0");
        model.setHasPlayStore(DeviceInfoUtil.isAppInstalled(context, "com.android.vending") ? "1" : "0");
        model.setRooted(DeviceInfoUtil.isRooted() ? "1" : "0");
        model.setAppId(ConfigManager.getInstance(context).getServerConfig().getAppId());
        model.setAppSecret(ConfigManager.getInstance(context).getServerConfig().getAppSecret());
        model.setUserAgent(DeviceInfoUtil.getUserAgent(context));
        model.setIpAddress(DeviceInfoUtil.getIpAddress(context));
        model.setTimeZone(DeviceInfoUtil.getTimeZone(context));
        // The same install time as above, but kept in milliseconds.
        model.setLastUpdateTime(DeviceInfoUtil.getInstallTime(context));
        model.setSystemInfo(DeviceInfoUtil.getSystemInfo(context));
        model.setBatteryLevel(Integer.toString(DeviceInfoUtil.getBatteryLevel(context)));
        return model;
    }
}
