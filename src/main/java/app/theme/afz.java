package app.theme;

/**
 * The same Subscriber under its short name.
 */
public abstract class afz<T> extends Subscriber<T> {

    protected afz() {
        super();
    }

    protected afz(rx.Subscriber<?> subscriber) {
        super(subscriber);
    }

    /**
     * Returns the subscriber itself when it already is one of these, or an afz that hands every
     * call to it and shares its subscription list.
     */
    static <T> afz<T> wrap(final rx.Subscriber<T> actual) {
        if (actual instanceof afz) {
            return (afz<T>) actual;
        }
        return new afz<T>(actual) {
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
