/*
 * Stand-in for the Baidu Mobile Ads SDK (com.baidu.mobads, com.baidu.mobad.feeds; no registry serves it): only the
 * members the adapters call. A non-empty ad place id is filled, an empty one fails; callbacks go to the main looper.
 */
package com.baidu.mobad.feeds;

public class RequestParameters {
    private RequestParameters() {
    }

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
