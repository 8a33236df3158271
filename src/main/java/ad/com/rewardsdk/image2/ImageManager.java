/*
 * Singleton that ties image views to loads. load first tries the memory cache; otherwise it
 * registers the view as a weak callback for the url and asks the dispatcher to load it. Finished
 * tasks post to the handler, and handleResult runs on that handler's thread. Each registered view
 * is offered the bitmap and then unregistered. The bitmap is kept in the memory cache if any view
 * accepted it, and recycled otherwise.
 */
package ad.com.rewardsdk.image2;

import ad.com.rewardsdk.image.view.BaseImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ImageManager implements Handler.Callback {
    private static ImageManager instance;

    public static synchronized ImageManager getInstance(){
        if(instance==null){
            instance = new ImageManager();
        }
        return instance;
    }

    private HashSet<String> pendingUrls = new HashSet<String>();
    private boolean enabled = false;

    private MemoryBitmapCache memoryCache = MemoryBitmapCache.getInstance();

    private HashMap<String, HashSet<WeakReference<BaseImageView>>> callbacks = new HashMap<String, HashSet<WeakReference<BaseImageView>>>();
    /**
     * Handler(Callback) binds to the looper of the thread that first calls getInstance, so that
     * thread needs a looper and results arrive on it.
     */
    Handler handler = new Handler(this);
    ImageDispatcher loader = new ImageDispatcher(handler);

    private ImageManager() {
        setup();
    }

    private void setup() {
    }

    /**
     * Each view is stored at most once per url; cleared references found before a match are
     * removed during the scan.
     */
    public void addCallback(BaseImageView callback, String url) {
        synchronized (callbacks) {
            if (callbacks.containsKey(url)) {
                HashSet<WeakReference<BaseImageView>> existing = callbacks.get(url);
                boolean found = false;
                for (Iterator<WeakReference<BaseImageView>> iter = existing.iterator();
                     iter.hasNext(); ) {
                    WeakReference<BaseImageView> ref = iter.next();
                    BaseImageView imageView = ref.get();
                    if (imageView == null) {
                        iter.remove();
                    } else if (callback == imageView) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    existing.add(new WeakReference(callback));
                }
            } else {
                HashSet<WeakReference<BaseImageView>> callbacks = new HashSet();
                callbacks.add(new WeakReference(callback));
                this.callbacks.put(url, callbacks);
            }
        }
    }

    public void preload(Context context, String url) {
        // Preload skips urls already in the file cache and registers no view. Its bitmap is
        // therefore recycled on arrival unless a view has registered for the url by then.
        if (url != null && !ImageFiles.isCached(context, url)) {
            loader.load(context.getApplicationContext(), url);
        }
    }

    public HashSet<String> getPendingUrls() {
        return pendingUrls;
    }

    public void load(BaseImageView callback, String url) {
        if (loadFromMemory(callback, url)) {
            return;
        }
        addCallback(callback, url);
        // onLoadStarted runs even when the dispatcher skips the url because a task for it is
        // running; the view then waits for that task's result.
        callback.onLoadStarted();
        loader.load(callback.getContext().getApplicationContext(), url);
    }

    private void handleResult(Message message) {
        Bitmap bitmap = (Bitmap) message.obj;
        // Null or already recycled bitmaps are dropped without touching the callbacks.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        String url = message.getData().getString("url");
        boolean isCallbackCalled = false;
        synchronized (callbacks) {
            if (callbacks.containsKey(url)) {
                Iterator<WeakReference<BaseImageView>> iter = callbacks.get(url).iterator();
                while (iter.hasNext()) {
                    BaseImageView callback = iter.next().get();
                    if (callback != null && callback.onBitmapLoaded(bitmap, url)) {
                        isCallbackCalled = true;
                    }
                    // Every callback is removed after one delivery, whether or not the view
                    // accepted the bitmap, so a later result for the same url needs a new load
                    // call.
                    iter.remove();
                }
            }
        }

        if (isCallbackCalled) {
            // Keep the bitmap in memory only when a view took it.
            memoryCache.cacheBitmap(url, bitmap);
        } else {
            bitmap.recycle();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // 1000 is the what code BitmapTask uses for decoded results; errors during delivery
            // are printed and still count as handled.
            case 1000:
                try {
                    handleResult(message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return false;
        }
    }

    private boolean loadFromMemory(BaseImageView callback, String url) {
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            callback.showBitmap(bitmap, url);
            return true;
        }
        return false;
    }
}
