/*
 * Holds the device and app facts of the install report as plain private fields with setters only,
 * so the values leave the object only through reflection-based serialization such as Gson's, which
 * writes each field under its own name. Nothing here checks or converts a value: string fields
 * stay null until set, and with Gson's default settings null strings are left out of the JSON
 * while numeric fields are always written, as 0 when never set.
 */
package com.milevio.tasks;

/**
 * The device and app info of the install report; uploaded as its JSON.
 */
public class DeviceInfoModel {
    private String packageName;
    /**
     * Kept as a String, while DeviceInfoUtil.getVersionCode returns an int, so the caller converts
     * it before setting.
     */
    private String versionCode;
    private String versionName;
    /**
     * A String here, while DeviceInfoUtil.getInstallTime returns a long in milliseconds (0 when
     * the package info is missing), so the caller decides the text form.
     */
    private String firstInstallTime;
    private String brand;
    private String model;
    private String os;
    private String configKey;
    private String language;
    private String networkType;
    /**
     * Width and height are plain ints; DeviceInfoUtil.fillScreenSize gives them as pixels through
     * a Point.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Latitude and longitude stay 0.0 when never set, and in the JSON that cannot be told apart
     * from a real coordinate of 0.
     */
    private double latitude;
    private double longitude;
    private String country;
    private String province;
    private String city;
    private String countryCode;
    private String imei;
    private String androidId;
    private String operator;
    private String deviceName;
    private String carrier;
    private String channel;
    /**
     * These three flags are Strings, while DeviceInfoUtil.isAppInstalled and isRooted return
     * booleans, so their text form is the caller's choice.
     */
    private String hasFacebook;
    private String hasPlayStore;
    private String rooted;
    private String appId;
    private String appSecret;
    private String userAgent;
    private String ipAddress;
    private String timeZone;
    /**
     * The only long field besides none other; it is written as 0 when no setter call was made.
     */
    private long lastUpdateTime;
    private String systemInfo;
    /**
     * A String, while DeviceInfoUtil.getBatteryLevel returns an int that is -1 when the battery
     * service is missing.
     */
    private String batteryLevel;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHasFacebook(String hasFacebook) {
        this.hasFacebook = hasFacebook;
    }

    public void setHasPlayStore(String hasPlayStore) {
        this.hasPlayStore = hasPlayStore;
    }

    public void setRooted(String rooted) {
        this.rooted = rooted;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
