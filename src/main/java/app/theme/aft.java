package app.theme;

/**
 * The same Observable under its short name; {@code aft.a(new aft.a<T>() {...})} is create.
 */
public class aft<T> extends Observable<T> {

    /**
     * Called with each new subscriber; it is the source's emitting code.
     */
    public interface a<T> {
        void call(afz<? super T> subscriber);
    }

    protected aft(OnSubscribe<T> f) {
        super(f);
    }

    /**
     * create: each subscriber runs the given code.
     */
    public static <T> aft<T> a(final a<T> f) {
        return new aft<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                f.call(afz.wrap(subscriber));
            }
        });
    }

    /**
     * empty: completes at once without items.
     */
    public static <T> aft<T> f() {
        return new aft<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                subscriber.onCompleted();
            }
        });
    }
}
