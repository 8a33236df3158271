/*
 * Maps an image url to a file. Urls starting with "/" are taken as full paths, and anything else
 * goes through CacheFiles.imageFile. The other helpers all resolve their file through getFile.
 */
package com.ralrelio;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import ad.com.rewardsdk.image2.CacheFiles;

import java.io.File;
import java.util.UUID;

public class ImageFiles {
    public static File getFile(Context context, String url) {
        File file;
        if (url.startsWith("/")) { //full path
            file = new File(url);
        } else {
            file = CacheFiles.imageFile(context, url);
        }
        return file;
    }

    /**
     * A UUID never starts with "/", so the random name always resolves inside the CacheFiles image
     * location.
     */
    public static File createRandomFile(Context context) {
        String guid = UUID.randomUUID().toString();
        return getFile(context, guid);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean exists(Context context, String url) {
        File file = getFile(context, url);

        return file.exists();
    }

    /**
     * A missing file gives null without decoding. An existing one is decoded through
     * BitmapDecoder.decode with its 400x300 target.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        File file = getFile(context, url);
        if (!file.exists()) {
            return null;
        }
        return BitmapDecoder.decode(file.getAbsolutePath());
    }

}
