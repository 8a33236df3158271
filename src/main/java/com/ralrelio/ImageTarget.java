package com.ralrelio;

import android.content.Context;
import android.graphics.Bitmap;

/** A view waiting for an image from ImageLoader. */
public interface ImageTarget {
    Context getContext();

    void onLoadStart();

    /** Sets a bitmap taken from memory. */
    void setBitmap(Bitmap bitmap, String url);

    /** Offers a freshly loaded bitmap; returns whether the target took it (it still waits for that url). */
    boolean offerBitmap(Bitmap bitmap, String url);
}
