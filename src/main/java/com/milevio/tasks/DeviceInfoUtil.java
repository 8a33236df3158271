/*
 * Reads device and app facts from Android system services, the package manager, system properties
 * and the file system, each in a static method that takes a Context and returns a plain value.
 * Most lookups turn a missing service, package or permission into null, 0, -1 or "NONE" instead of
 * throwing, and the caller decides how to store those. The guid kept in preferences is the one
 * piece of persistent state: getUserId and getBucketId both derive from it, and getGaid reads the
 * config kept by ConfigManager, so it yields null until that config has been set.
 */
package com.milevio.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device and app facts for the analytics: ids, versions, network, screen, location, phone.
 */
public class DeviceInfoUtil {
    /**
     * Static override shared by all callers in the process; 0, the default, means the package's
     * own version code is used.
     */
    private static int appVersionCode;

    /** the user's id: the guid */
    public static String getUserId(Context context) {
        return getGuid(context);
    }

    /** A random id made on first use and kept in preferences. */
    public static synchronized String getGuid(Context context) {
        // A preferences file of its own, separate from the config and property files.
        SharedPreferences prefs = context.getSharedPreferences("anay_device", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        // The method is synchronized so two threads in one process cannot each make a different id
        // on first use; apply writes to disk asynchronously.
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).apply();
        }
        return guid;
    }

    /** The advertising id that the app gave at start, or null. */
    public static String getGaid(Context context) {
        ServerConfig config = ConfigManager.getInstance(context).getServerConfig();
        return config == null ? null : config.getGoogleAdId();
    }

    /** The user's group, 0 to 99, fixed by the guid. */
    public static int getBucketId(Context context) {
        // Masking with 0x7fffffff clears the sign bit so the remainder is never negative: a hash
        // of -5 becomes 2147483643, giving bucket 43, and Integer.MIN_VALUE becomes 0, giving
        // bucket 0.
        return (getGuid(context).hashCode() & 0x7fffffff) % 100;
    }

    /** A version code that overrides the package's own; 0 keeps the package's. */
    public static void setAppVersionCode(int versionCode) {
        appVersionCode = versionCode;
    }

    public static int getVersionCode(Context context) {
        // Only a positive override wins; 0 or a negative value falls through to the package's
        // version code.
        if (appVersionCode > 0) {
            return appVersionCode;
        }
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * Looks up this app's own package; a NameNotFoundException becomes null, which the three
     * callers above turn into 0 or null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "WIFI", "MOBILE", ... or "NONE". */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also reports "NONE"; otherwise the type name
        // comes from NetworkInfo, such as "WIFI" or "MOBILE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static void fillScreenSize(Context context, Point point) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        point.set(metrics.widthPixels, metrics.heightPixels);
    }

    /** The address of the last known location, or null without a location, permission or geocoder. */
    public static Address getAddress(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider's cached fix is read, so no new location request is made.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null || !Geocoder.isPresent()) {
                return null;
            }
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The IMEI where the app may read it, else null. */
    public static String getImei(Context context) {
        try {
            return phone(context).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOperator(Context context) {
        return phone(context).getNetworkOperator();
    }

    public static String getCarrier(Context context) {
        return phone(context).getNetworkOperatorName();
    }

    public static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        // Falls back to Build.DEVICE when the global device name setting is not set.
        return name != null ? name : Build.DEVICE;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an su binary is on the device. */
    public static boolean isRooted() {
        // Checks three fixed paths and returns true at the first one that exists.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }

    /** The first IPv4 address of the device that is not a loopback one, or null. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first match wins; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address to give
        }
        return null;
    }

    public static String getTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }

    public static String getSystemInfo(Context context) {
        // Gives text of the form "Android <release> <display>", joining the release string and the
        // build display id.
        return "Android " + Build.VERSION.RELEASE + " " + Build.DISPLAY;
    }

    public static int getBatteryLevel(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is a percentage from the battery service; -1 means the service is
        // unavailable.
        return bm == null ? -1 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
