/*
 * Stand-in for Facebook Audience Network (com.facebook.ads; no registry serves it): only the members the adapters
 * call. A non-empty placement id loads an ad, an empty one gets an error; callbacks go to the main looper.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
