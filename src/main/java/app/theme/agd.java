package app.theme;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Scheduler under a short name: b() is the Android main thread.
 */
public final class agd {

    private agd() {
    }

    public static Scheduler b() {
        return AndroidSchedulers.mainThread();
    }
}
