/*
 * Singleton that serves bitmaps to ImageTarget objects. It first checks MemoryBitmapCache; on a
 * miss it registers the target weakly under the url and asks ImageDispatcher to load it. Results
 * come back to this object's Handler as what 1000 messages, where deliverBitmap offers the bitmap
 * to every waiting target and then clears them. The bitmap is cached if any target accepted it and
 * recycled otherwise.
 */
package com.ralrelio;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import ad.com.rewardsdk.image2.ImageDispatcher;
import ad.com.rewardsdk.image2.MemoryBitmapCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ImageLoader implements Handler.Callback {
    private static ImageLoader instance;

    private HashSet<String> pendingUrls = new HashSet<String>();
    private boolean running = false;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    Handler handler;
    ImageDispatcher fileLoader;
    private MemoryBitmapCache memoryCache;

    private ImageLoader() {
        init();
    }

    /**
     * Cleared weak references are pruned while scanning, and a target already present, compared by
     * identity, is not added twice.
     */
    public void addListener(ImageTarget listener, String url) {
        synchronized (listeners) {
            if (listeners.containsKey(url)) {
                HashSet<WeakReference<ImageTarget>> set = listeners.get(url);
                //test duplicated
                boolean find = false;
                Iterator<WeakReference<ImageTarget>> it = set.iterator();
                while (it.hasNext()) {
                    WeakReference<ImageTarget> ref = it.next();
                    ImageTarget target = ref.get();
                    if (target == null) {
                        it.remove();
                        continue;
                    }
                    if (listener == target) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    set.add(new WeakReference<ImageTarget>(listener));
                }
            } else {
                HashSet<WeakReference<ImageTarget>> set = new HashSet<WeakReference<ImageTarget>>();
                set.add(new WeakReference<ImageTarget>(listener));
                listeners.put(url, set);
            }
        }
    }

    /**
     * A memory hit sets the bitmap synchronously and skips onLoadStart and registration. A miss
     * registers the target before dispatching, so a fast result still finds its listener.
     */
    public void load(ImageTarget listener, String url) {
        if (loadFromMemory(listener, url)) {
            return;
        }
        addListener(listener, url);
        listener.onLoadStart();


        fileLoader.load(listener.getContext().getApplicationContext(), url);
    }

    private void init() {

        // Handler(Callback) binds to the looper of the thread that first calls getInstance, and
        // deliveries run on that thread.
        handler = new Handler(this);
        fileLoader = new ImageDispatcher(handler);
        memoryCache = MemoryBitmapCache.getInstance();
    }

    //url -> targets waiting for that image
    private HashMap<String, HashSet<WeakReference<ImageTarget>>> listeners = new HashMap<String, HashSet<WeakReference<ImageTarget>>>();

    private boolean loadFromMemory(ImageTarget listener, String url) {
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            listener.setBitmap(bitmap, url);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1000) {
            try {
                deliverBitmap(msg);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every registered reference for the url is removed, whether the target is gone, refused the
     * bitmap or took it. Example: with two targets where one returns false from offerBitmap and
     * the other true, set becomes true and the bitmap is cached. An already-recycled bitmap is
     * dropped.
     */
    private void deliverBitmap(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;

        if (bitmap == null || bitmap.isRecycled()) return;

        String url = msg.getData().getString("url");

        boolean set = false;
        synchronized (listeners) {
            if (listeners.containsKey(url)) {
                //set bitmap to listeners
                HashSet<WeakReference<ImageTarget>> ls = listeners.get(url);
                Iterator<WeakReference<ImageTarget>> it = ls.iterator();
                while (it.hasNext()) {
                    WeakReference<ImageTarget> ref = it.next();
                    ImageTarget target = ref.get();

                    if (target != null) {

                        if (target.offerBitmap(bitmap, url)) {
                            set = true;
                        }
                    }
                    it.remove();
                }
            }
        }
        if (set) {
            memoryCache.cacheBitmap(url, bitmap);
        } else {
            bitmap.recycle();
        }
    }

    public HashSet<String> getPendingUrls() {
        return pendingUrls;
    }

    public boolean isRunning() {
        return running;
    }


}
