package app.theme;

import rx.Observer;
import rx.Subscriber;
import rx.observers.SerializedObserver;

/**
 * Hands calls to the wrapped observer one at a time, even when they come from several threads,
 * and drops everything after its first onCompleted or onError.
 */
public class SafeSubscriber<T> extends Subscriber<T> {
    private final Observer<T> actual;

    public SafeSubscriber(Observer<? super T> actual) {
        this.actual = new SerializedObserver<T>(actual);
    }

    @Override
    public void onCompleted() {
        actual.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        actual.onError(e);
    }

    @Override
    public void onNext(T t) {
        actual.onNext(t);
    }
}
