/*
 * Stand-in for Facebook Audience Network's native icon view (com.facebook.ads.AdIconView; the network's SDK is not served by a
 * registry): a plain view that VideoXNativeMediaView places in the native ad layout.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {

    public AdIconView(Context context) {
        super(context);
    }
}
