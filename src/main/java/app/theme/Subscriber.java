package app.theme;

/**
 * RxJava 1's Subscriber under the app's own name.
 */
public abstract class Subscriber<T> extends rx.Subscriber<T> implements Observer<T> {

    protected Subscriber() {
        super();
    }

    /**
     * Shares the subscription list (and the producer) of the given subscriber.
     */
    protected Subscriber(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }

    /**
     * Returns the subscriber itself when it already is one of these, or a Subscriber that hands
     * every call to it and shares its subscription list.
     */
    static <T> Subscriber<T> wrap(final rx.Subscriber<T> actual) {
        if (actual instanceof Subscriber) {
            return (Subscriber<T>) actual;
        }
        return new Subscriber<T>(actual) {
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
        };
    }
}
