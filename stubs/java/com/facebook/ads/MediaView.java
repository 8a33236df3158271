/*
 * Stand-in for Facebook Audience Network's native media view (com.facebook.ads.MediaView; the network's SDK is not served by a
 * registry): a plain view that VideoXNativeMediaView places in the native ad layout.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
