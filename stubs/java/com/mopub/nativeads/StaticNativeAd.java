/*
 * Stand-in for MoPub's static native ad (com.mopub.nativeads): texts and image URLs made from the ad unit id, the
 * images on the stand-in server's native image host (port stub.port).
 */
package com.mopub.nativeads;

public class StaticNativeAd extends BaseNativeAd {
    private final String adUnitId;
    private final String base;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.base = "http://127.0.0.1:" + Integer.getInteger("stub.port", 80) + "/native/" + adUnitId;
    }

    public String getTitle() {
        return "Title of " + adUnitId;
    }

    public String getText() {
        return "Text of " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getMainImageUrl() {
        return base + "/image.png";
    }

    public String getIconImageUrl() {
        return base + "/icon.png";
    }
}
