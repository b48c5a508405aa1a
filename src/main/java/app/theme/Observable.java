package app.theme;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;

/**
 * RxJava 1's Observable under the app's own name. It is an rx.Observable, so every RxJava
 * operator works on it; the short-named methods are the operators the app calls by those names
 * (picked by the argument: compose, observeOn, filter, doOnCompleted, subscribe), and the
 * subscribe forms taking the app's Action1/Subscriber hand back the app's Subscription.
 */
public class Observable<T> extends rx.Observable<T> {

    /**
     * Called with each new Subscriber; it is the source's emitting code. Declared here so that
     * inside Observable and its subclasses this name, not rx.Observable's, is meant.
     */
    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    protected Observable(final OnSubscribe<T> f) {
        super(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                f.call(Subscriber.wrap(subscriber));
            }
        });
    }

    /**
     * The given rx.Observable as one of these; subscribing subscribes to the source.
     */
    static <T> Observable<T> wrap(final rx.Observable<T> source) {
        if (source instanceof Observable) {
            return (Observable<T>) source;
        }
        return new Observable<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /**
     * The given rx.Subscription as the app's own.
     */
    static aga wrap(final rx.Subscription subscription) {
        if (subscription instanceof aga) {
            return (aga) subscription;
        }
        return new aga() {
            @Override
            public void unsubscribe() {
                subscription.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }
        };
    }

    /**
     * timer: emits 0L once after the delay, on the computation scheduler.
     */
    public static Observable<Long> a(long delay, TimeUnit unit) {
        return wrap(rx.Observable.timer(delay, unit));
    }

    /**
     * compose
     */
    public <R> Observable<R> a(rx.Observable.Transformer<? super T, ? extends R> transformer) {
        return wrap(this.<R>compose(transformer));
    }

    /**
     * observeOn
     */
    public Observable<T> a(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /**
     * doOnCompleted
     */
    public Observable<T> a(rx.functions.Action0 onCompleted) {
        return wrap(doOnCompleted(onCompleted));
    }

    /**
     * subscribe(onNext, onError)
     */
    public aga a(rx.functions.Action1<? super T> onNext, rx.functions.Action1<Throwable> onError) {
        return wrap(super.subscribe(onNext, onError));
    }

    /**
     * subscribe() with no callbacks.
     */
    public aga a_7() {
        return wrap(super.subscribe());
    }

    /**
     * filter
     */
    public Observable<T> b(rx.functions.Func1<? super T, Boolean> predicate) {
        return wrap(filter(predicate));
    }

    /**
     * subscribe(subscriber)
     */
    public aga b(afz<? super T> subscriber) {
        return wrap(super.subscribe(subscriber));
    }

    public Subscription subscribe(Action1<? super T> onNext) {
        return wrap(super.subscribe(onNext));
    }

    public Subscription subscribe(Action1<? super T> onNext, Action1<Throwable> onError) {
        return wrap(super.subscribe(onNext, onError));
    }

    public Subscription subscribe(Subscriber<? super T> subscriber) {
        return wrap(super.subscribe(subscriber));
    }
}
