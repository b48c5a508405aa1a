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
     * Returns the subscriber itself when it already is one of these, or afz's wrapper for it.
     */
    static <T> Subscriber<T> wrap(rx.Subscriber<T> actual) {
        if (actual instanceof Subscriber) {
            return (Subscriber<T>) actual;
        }
        return afz.wrap(actual);
    }
}
