/*
 * Decodes an image file at reduced resolution. decodeSampled reads only the image bounds, asks
 * calculateSampleSize for a shrink factor, and then decodes for real; decode fixes the target at
 * 400x300.
 */
package com.ralrelio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Load Bitmap from a large file
 */
public class BitmapDecoder {
    /**
     * Images under 200 wide or 150 high are kept at full size if they fit 600x450; otherwise the
     * target becomes 600x450. Example: 100x1800 gives round(1800/450)=4 and round(100/600)=0, so
     * the result is 4.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;

        int inSampleSize = 1;
        if (rawWidth < 200 || rawHeight < 150) {
            if (rawWidth <= 600 && rawHeight <= 450) {
                return 1;
            } else {
                reqWidth = 600;
                reqHeight = 450;
            }
        }

        if (rawHeight > reqHeight || rawWidth > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) rawHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) rawWidth / (float) reqWidth);
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. The flag
        // must be cleared at the second call, or no bitmap is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decode(String path) {
        return decodeSampled(path, 400, 300);
    }
}
