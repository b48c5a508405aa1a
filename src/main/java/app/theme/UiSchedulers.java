/*
 * Returns the RxAndroid main-thread scheduler, which UiScheduler and SchedulerProvider.ui hand
 * out.
 */
package app.theme;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The Android main thread scheduler.
 */
public final class UiSchedulers {

    private UiSchedulers() {
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
