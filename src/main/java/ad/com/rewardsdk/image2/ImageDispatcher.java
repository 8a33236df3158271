/*
 * Routes image urls to one of two thread pools and remembers the task started for each url, so a
 * url whose task is still running is not started again. Http and https urls go to the local pool
 * when a cached file exists and to the network pool otherwise. Other schemes use a task from
 * TaskFactory, and urls with no scheme go to the local pool.
 */
package ad.com.rewardsdk.image2;

import ad.com.rewardsdk.image.request.ContextImageRequest;
import ad.com.rewardsdk.image.request.FileImageRequest;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class ImageDispatcher {
    Handler handler;
    private final ThreadPoolExecutor networkPool;
    private final ThreadPoolExecutor localPool;
    /**
     * Weak references let finished tasks be collected; a collected or done task counts as not
     * running.
     */
    private final ConcurrentHashMap<String, WeakReference<BitmapTask>> tasks;

    public ImageDispatcher(Handler handler) {
        this.handler = handler;
        networkPool = ThreadPools.newNetworkPool();
        localPool = ThreadPools.newLocalPool();
        tasks = new ConcurrentHashMap<String, WeakReference<BitmapTask>>();
    }

    private static boolean allowStaleCache() {
        // Stale cache entries are never used.
        return false;
    }

    private boolean isTaskRunning(String url) {
        if (tasks.containsKey(url) == false) {
            return false;
        }
        WeakReference<BitmapTask> task = tasks.get(url);
        BitmapTask bitmapTask = task.get();
        return bitmapTask != null && !bitmapTask.isDone();
    }

    public void load(Context context, String url) {
        if (isTaskRunning(url)) {
            return;
        }
        BitmapTask task = null;

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if(scheme!=null) {
            if (scheme.equals("http") || scheme.equals("https")) {
                if (ImageFiles.isCached(context, url)) {
                    task = new ContextImageRequest(handler, url, context);
                    localPool.execute(task);
                } else {

                    ImageManager loader = ImageManager.getInstance();
                    // When the manager is enabled and already lists the url as pending, no
                    // download starts.
                    if (!loader.isEnabled() ||
                            !loader.getPendingUrls().contains(url) ||
                            allowStaleCache()) {
                        task = new FileImageRequest(handler, url, context);
                        networkPool.execute(task);
                    }
                }
            } else {
                // A scheme with no registered class gets no task, so nothing runs and nothing is
                // recorded.
                task = TaskFactory.create(scheme, handler, url);
                /**
                 * task could be missed if scheme is not in schemes
                 */
                if (task != null) {
                    networkPool.execute(task);
                }
            }
        }else {
            task = new ContextImageRequest(handler, url, context);
            localPool.execute(task);
        }

        // A later entry for the same url replaces the earlier one.
        if (task != null) {
            tasks.put(url, new WeakReference<BitmapTask>(task));
        }
    }
}
