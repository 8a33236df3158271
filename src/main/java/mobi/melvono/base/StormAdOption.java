/*
 * Carries ad SDK start options built with a Builder: a host, an app id, a key and IV pair, and an
 * adup flag. Host and app id default to null, while key and IV default to empty strings. Only adup
 * can change after construction.
 */
package mobi.melvono.base;

public class StormAdOption {

    public final String adHost;
    public final String appId;
    public final String pubKey;
    public final String pubIv;
    /**
     * The only non-final field, so it can still be changed after build.
     */
    public boolean adup;

    public StormAdOption(Builder builder) {
        this.adHost = builder.adHost;
        this.appId = builder.appId;
        this.pubKey = builder.pubKey;
        this.pubIv = builder.pubIv;
        this.adup = builder.adup;
    }

    public static class Builder {
        /**
         * Left null unless set, so code reading adHost or appId must handle a missing value.
         */
        private String adHost = null;
        private String appId = null;
        private String pubKey = "";
        private String pubIv = "";
        private boolean adup = false;

        public Builder setAdHost(String adHost) {
            this.adHost = adHost;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPubKey(String pubKey) {
            this.pubKey = pubKey;
            return this;
        }

        public Builder setPubIv(String pubIv) {
            this.pubIv = pubIv;
            return this;
        }

        public Builder setAdup(boolean adup) {
            this.adup = adup;
            return this;
        }

        public StormAdOption build() {
            return new StormAdOption(this);
        }

    }

}
