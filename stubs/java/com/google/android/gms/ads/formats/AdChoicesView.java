/*
 * Stand-in for Google Mobile Ads' AdChoices view (com.google.android.gms.ads.formats.AdChoicesView; the network's SDK is not served by a
 * registry): a plain view that VideoXNativeMediaView places in the native ad layout.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {

    public AdChoicesView(Context context) {
        super(context);
    }
}
