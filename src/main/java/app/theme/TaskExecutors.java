/*
 * Holds process-wide executors in a single instance that is built when the class loads. The cached
 * pool runs background work. The callback executor runs commands inline on the caller's thread
 * until nesting grows deep, then hands them to that cached pool.
 */
package app.theme;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 任务执行服务
 *
 */
final class TaskExecutors {

    private static final TaskExecutors instance =
            new TaskExecutors();
    private final ExecutorService cachedPool;
    private final ScheduledExecutorService scheduler;
    private final Executor callbackExecutor;

    private static boolean isAndroidRuntime() {
        // The property is read on every call, and a missing value counts as not Android.
        // Lowercasing with Locale.US keeps the match independent of the device's default locale.
        String runtime = System.getProperty("java.runtime.name");
        if (runtime == null) {
            return false;
        } else {
            return runtime.toLowerCase(Locale.US).contains("android");
        }
    }

    private TaskExecutors() {
        cachedPool = (isAndroidRuntime() ? ThreadPools.newCachedThreadPool() :
                Executors.newCachedThreadPool());
        scheduler = Executors.newSingleThreadScheduledExecutor();
        callbackExecutor = new DepthLimitedExecutor();
    }


    public static ExecutorService getCachedPool() {
        return instance.cachedPool;
    }

    static Executor getCallbackExecutor() {
        return instance.callbackExecutor;
    }

    static class DepthLimitedExecutor implements Executor {

        /**
         * Depth is counted per thread, so nesting on one thread never affects another.
         */
        private ThreadLocal<Integer> depthCounter = new ThreadLocal<>();

        private DepthLimitedExecutor() {}

        private int incrementDepth() {
            Integer depth = depthCounter.get();
            // No entry means this thread is not inside execute, so the first call yields depth 1.
            if (depth == null) {
                depth = 0;
            }
            depth++;
            depthCounter.set(depth);
            return depth;
        }

        private int decrementDepth() {
            Integer depth = depthCounter.get();
            if (depth == null) {
                depth = 0;
            }
            depth--;
            // When the depth is back at 0 the entry is removed, so idle threads keep no
            // ThreadLocal value.
            if (depth == 0) {
                depthCounter.remove();
            } else {
                depthCounter.set(depth);
            }
            return depth;
        }

        @Override
        public void execute(Runnable cmd) {
            // Each command that re-enters execute raises the depth. Calls 1 through 15 run inline,
            // and the 16th is queued on the pool, where the pool thread starts counting again at
            // 1. Queuing returns at once, so this thread's depth drops right after.
            int depth = incrementDepth();
            try {
                if (depth <= 15) {
                    // Up to a nesting depth of 15, run the command on the calling thread.
                    cmd.run();
                } else {
                    // Deeper nested commands go to the thread pool to avoid
                    // a StackOverflowError from chained callbacks.
                    getCachedPool().execute(cmd);
                }
            } finally {    // Restore the depth even if the command throws.
                decrementDepth();
            }
        }

    }

}
