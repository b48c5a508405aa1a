package app.theme;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Scheduler steps for the request chains: applySchedulers() runs the work on io with results on
 * the main thread; subscribeOnIo() runs the request on io; unsubscribeOnIo() releases a request's
 * resources on io when it is unsubscribed; ui() is the main thread.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return RxSchedulers.applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> subscribeOnIo() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io());
            }
        };
    }

    public static Scheduler ui() {
        return UiSchedulers.mainThread();
    }

    public static <T> Observable.Transformer<T, T> unsubscribeOnIo() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.unsubscribeOn(Schedulers.io());
            }
        };
    }
}
