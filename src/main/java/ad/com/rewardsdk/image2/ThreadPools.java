/*
 * Creates the network and local executors used by the image dispatcher; both use low-priority
 * threads named with a shared running counter.
 */
package ad.com.rewardsdk.image2;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class ThreadPools {
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageLoader #" + counter.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    /**
     * These queues are static, so every pool from the same factory method shares one queue of up
     * to 1024 waiting tasks. Threads beyond the core count start only once a queue is full. A full
     * queue with five busy threads rejects the task.
     */
    private static final BlockingQueue<Runnable> networkQueue = new LinkedBlockingQueue<Runnable>(1024);
    private static final BlockingQueue<Runnable> localQueue = new LinkedBlockingQueue<Runnable>(1024);

    public static ThreadPoolExecutor newNetworkPool() {
        return new ThreadPoolExecutor(2, 5, 60, TimeUnit.SECONDS, networkQueue, threadFactory);
    }

    public static ThreadPoolExecutor newLocalPool() {
        return new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS, localQueue, threadFactory);
    }
}
