/* Stand-in for Toutiao's ad image (com.bytedance.sdk.openadsdk): its URL. */
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }
}
