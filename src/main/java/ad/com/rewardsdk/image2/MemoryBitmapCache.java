/*
 * LRU cache of decoded bitmaps keyed by url, sized in kilobytes, so the 4096 limit means about 4
 * MB of pixel data.
 */
package ad.com.rewardsdk.image2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class MemoryBitmapCache extends LruCache {
    private static MemoryBitmapCache instance;
    HashSet<WeakReference<Bitmap>> references = new HashSet();
    static final int CACHE_SIZE = 4 * 1024;

    public static MemoryBitmapCache getInstance() {
        if (instance == null) {
            instance = new MemoryBitmapCache();
        }
        return instance;
    }

    public MemoryBitmapCache() {
        super(CACHE_SIZE);
    }

    static boolean isCacheable(Bitmap bitmap) {
        return true;
    }

    @SuppressLint("NewApi")
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        int size;
        // Before API 12 the size assumes 4 bytes per pixel. Either way, a 400 by 300 ARGB_8888
        // bitmap is 480000 bytes, counted as 468.
        if (Build.VERSION.SDK_INT < 12) {
            size = bitmap.getWidth() * bitmap.getHeight() * 4;
        } else {
            size = bitmap.getByteCount();
        }
        return size / 1024;
    }

    public Bitmap getBitmap(String url) {
        return (Bitmap) super.get(url);
    }

    @Override
    @SuppressLint("NewApi")
    protected int sizeOf(Object key, Object value) {
       // LruCache calls sizeOf on put, so keys must be Strings and values Bitmaps or the casts
       // throw.
       return sizeOfBitmap((String) key,(Bitmap)value);
    }

    public void cacheBitmap(String key, Bitmap value) {
        if (isCacheable(value)) {
            super.put(key, value);
        }
        references.add(new WeakReference(value));
    }
}
