package app.theme;

import rx.Scheduler;

/**
 * Another name for {@link UiSchedulers}.
 */
public final class UiScheduler {

    private UiScheduler() {
    }

    public static Scheduler mainThread() {
        return UiSchedulers.mainThread();
    }
}
