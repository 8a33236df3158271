/*
 * Stand-in for Google Mobile Ads' native media view (com.google.android.gms.ads.formats.MediaView; the network's SDK is not served by a
 * registry): a plain view that VideoXNativeMediaView places in the native ad layout.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
