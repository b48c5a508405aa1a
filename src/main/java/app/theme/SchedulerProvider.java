package app.theme;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Scheduler steps for the request chains: a() runs the work on io with results on the main
 * thread; b() runs the request on io; c() and d() release a request's resources on io when it
 * is unsubscribed (c for the number lookup, d for the server time); ui() is the main thread.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static <T> rx.Observable.Transformer<T, T> a() {
        return RxSchedulers.applySchedulers();
    }

    public static <T> rx.Observable.Transformer<T, T> b() {
        return new rx.Observable.Transformer<T, T>() {
            @Override
            public rx.Observable<T> call(rx.Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> rx.Observable.Transformer<T, T> c() {
        return unsubscribeOnIo();
    }

    public static <T> rx.Observable.Transformer<T, T> d() {
        return unsubscribeOnIo();
    }

    public static Scheduler ui() {
        return UiSchedulers.mainThread();
    }

    private static <T> rx.Observable.Transformer<T, T> unsubscribeOnIo() {
        return new rx.Observable.Transformer<T, T>() {
            @Override
            public rx.Observable<T> call(rx.Observable<T> observable) {
                return observable.unsubscribeOn(Schedulers.io());
            }
        };
    }
}
