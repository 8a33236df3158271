/*
 * Holds the analytics host and the start ids as plain mutable strings. Each set call overwrites
 * one field with no check, so a null or empty value is kept as given. The getters hand back
 * whatever was last set, or null before any set.
 */
package com.milevio.tasks;

/**
 * The analytics host and the ids the app starts the analytics with.
 */
public class ServerConfig {
    /**
     * Written only by setAnalyticsUrl and read back by getBaseUrl. The two accessor names differ,
     * and the value is stored exactly as passed, so nothing here strips a trailing '/'.
     */
    private String baseUrl;
    private String channel;
    private String installChannel;
    private String referrer;
    private String trafficId;
    private String source;
    private String googleAdId;
    private String appId;
    private String appKey;
    private String appSecret;
    private String encodeKey;
    private String decodeKey;

    /** the analytics host, without a trailing '/' */
    public void setAnalyticsUrl(String analyticsUrl) {
        this.baseUrl = analyticsUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInstallChannel(String installChannel) {
        this.installChannel = installChannel;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setTrafficId(String trafficId) {
        this.trafficId = trafficId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setGoogleAdId(String googleAdId) {
        this.googleAdId = googleAdId;
    }

    public String getGoogleAdId() {
        return googleAdId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setEncodeKey(String encodeKey) {
        this.encodeKey = encodeKey;
    }

    public void setDecodeKey(String decodeKey) {
        this.decodeKey = decodeKey;
    }
}
