/* Stand-in for MoPub's SDK configuration (com.mopub.common): built from the ad unit id used to start the SDK. */
package com.mopub.common;

public class SdkConfiguration {
    private SdkConfiguration() {
    }

    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
