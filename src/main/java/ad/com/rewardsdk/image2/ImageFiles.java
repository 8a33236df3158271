/*
 * Resolves cache files for image urls: absolute paths are used as they are, and anything else maps
 * to the hashed file from CacheFiles.
 */
package ad.com.rewardsdk.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class ImageFiles {
    public static File randomFile(Context context) {
        // Passing a UUID through fileFor gives a temporary file in the same image directory as the
        // final cache files, so the later rename stays within one directory.
        String name = UUID.randomUUID().toString();
        return fileFor(context, name);
    }

    public static File fileFor(Context context, String url) {
        File file;
        if (url.startsWith("/")) {
            file = new File(url);
        } else {
            file = CacheFiles.imageFile(context, url);
        }
        return file;
    }

    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isCached(Context context, String url) {
        return fileFor(context, url).exists();
    }

    public static Bitmap decodeCached(Context context, String url) {
        File file = fileFor(context, url);
        if (file.exists() == false) {
            return null;
        }
        return BitmapSampler.decodeScaled(file.getAbsolutePath());
    }


}
