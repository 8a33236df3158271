/*
 * Holds the settings the analytics SDK starts with. The nested Builder collects values through
 * chained setters, and build() passes every collected field to the constructor in one fixed
 * positional order. The constructor copies each value as given, except the analytics URL, from
 * which one trailing slash is removed. AnalyticsSdk.init reads these public fields: some are
 * copied into a ServerConfig, and the AppsFlyer, Bugly, version code, upload flag and ignore-list
 * values are used directly.
 */
package mobi.selnoto.anay.lite;

public class AnalyticsBuilder {
    public final String analyticsUrl;
    public final String referrer;
    public final String trafficId;
    public final String channel;
    public final String installChannel;
    public final String source;
    public final String googleAdId;
    public final String buglyAppId;
    /**
     * Passed as the third argument to CrashReport.initCrashReport, and only when buglyAppId is
     * non-empty.
     */
    public final boolean buglyDebugMode;
    public final String appsFlyerKey;
    /**
     * When non-empty, init uses it to enable AppsFlyer uninstall tracking; when null or empty,
     * init only logs a warning.
     */
    public final String fcmSendId;
    public final String appId;
    public final String encodeKey;
    public final String decodeKey;
    public final int appVersionCode;
    /**
     * Stored as the same array reference the caller supplied, with no copy made here or in the
     * setter.
     */
    public final String[] ignoreActs;
    /**
     * Unlike the other fields this one is not final. init copies its value once into
     * Whitelist.uploadInstallAndAds, and since a boolean is copied by value, later changes here do
     * not reach that copy.
     */
    public boolean uploadInstallAndAds;


    /**
     * appVersionCode comes before appId in this parameter list, which is not the field order.
     * build() must pass arguments in exactly this sequence, because swapping two adjacent String
     * arguments would still compile and quietly mix up the values.
     */
    public AnalyticsBuilder(String analyticsUrl, String referrer, String trafficId, String channel, String installChannel, String source, String googleAdId, String buglyAppId, boolean buglyDebugMode, String appsFlyerKey, String fcmSendId, int appVersionCode, String appId, String encodeKey, String decodeKey, String[] ignoreActs, boolean uploadInstallAndAds) {
        this.analyticsUrl = trimEndSlash(analyticsUrl);
        this.referrer = referrer;
        this.trafficId = trafficId;
        this.channel = channel;
        this.installChannel = installChannel;
        this.source = source;
        this.googleAdId = googleAdId;
        this.buglyAppId = buglyAppId;
        this.buglyDebugMode = buglyDebugMode;
        this.appsFlyerKey = appsFlyerKey;
        this.fcmSendId = fcmSendId;
        this.appVersionCode = appVersionCode;
        this.appId = appId;
        this.encodeKey = encodeKey;
        this.decodeKey = decodeKey;
        this.ignoreActs = ignoreActs;
        this.uploadInstallAndAds = uploadInstallAndAds;
    }

    /**
     * Removes at most one trailing slash: "api/" becomes "api" and "api//" becomes "api/". Null
     * and the empty string are returned unchanged.
     */
    private static String trimEndSlash(String str) {
        return (str != null && str.endsWith("/")) ? str.substring(0, str.length() - 1) : str;
    }

    public static class Builder {
        private String analyticsUrl;
        private String referrer;
        private String trafficId;
        private String channel;
        private String installChannel;
        private String source;
        private String googleAdId;
        private String buglyAppId;
        private boolean buglyDebugMode;
        private String appsFlyerKey;
        private String fcmSendId;
        private int appVersionCode;
        private String appId;
        private String encodeKey;
        private String decodeKey;
        private String[] ignoreActs;
        /**
         * This is the only explicit default. Any String not set stays null, the other boolean
         * stays false and appVersionCode stays 0.
         */
        private boolean uploadInstallAndAds = false;

        public Builder() {
        }


        public Builder setAnalyticsUrl(String analyticsUrl) {
            this.analyticsUrl = analyticsUrl;
            return this;
        }

        @Deprecated
        public Builder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public Builder setTrafficId(String trafficId) {
            this.trafficId = trafficId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setInstallChannel(String installChannel) {
            this.installChannel = installChannel;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        @Deprecated
        public Builder setGoogleAdId(String googleAdId) {
            this.googleAdId = googleAdId;
            return this;
        }

        public Builder setUploadInstallAndAds(boolean uploadInstallAndAds) {
            this.uploadInstallAndAds = uploadInstallAndAds;
            return this;
        }

        public Builder setBuglyAppId(String buglyAppId) {
            this.buglyAppId = buglyAppId;
            return this;
        }

        public Builder setBuglyDebugMode(boolean buglyDebugMode) {
            this.buglyDebugMode = buglyDebugMode;
            return this;
        }

        public Builder setAppsFlyerKey(String appsFlyerKey) {
            this.appsFlyerKey = appsFlyerKey;
            return this;
        }

        public Builder setFCMSendId(String fcmSendId) {
            this.fcmSendId = fcmSendId;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEncodeKey(String encodeKey) {
            this.encodeKey = encodeKey;
            return this;
        }

        public Builder setDecodeKey(String decodeKey) {
            this.decodeKey = decodeKey;
            return this;
        }

        /**
         * 忽略上报的界面名
         */
        public Builder setIgnoreActs(String[] ignoreActs) {
            this.ignoreActs = ignoreActs;
            return this;
        }

        /**
         * May be called more than once, and each call builds a new AnalyticsBuilder from the
         * current values. No field is checked here; init later skips AppsFlyer or Bugly setup when
         * their keys are null or empty.
         */
        public AnalyticsBuilder build() {
            return new AnalyticsBuilder(analyticsUrl, referrer, trafficId, channel, installChannel, source, googleAdId, buglyAppId, buglyDebugMode, appsFlyerKey, fcmSendId, appVersionCode, appId, encodeKey, decodeKey, ignoreActs, uploadInstallAndAds);
        }

    }
}
