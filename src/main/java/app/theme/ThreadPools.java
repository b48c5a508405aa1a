package app.theme;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 安卓线程池
 *
 * TaskExecutors uses this pool when it runs on Android.
 */
final class ThreadPools {

    private ThreadPools() {}

    /**
     * Like Executors.newCachedThreadPool, but its threads are daemons named "theme-task-N" and run
     * at background priority, so downloads do not compete with the UI thread.
     */
    static ExecutorService newCachedThreadPool() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new BackgroundThreadFactory());
    }

    private static class BackgroundThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "theme-task-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
