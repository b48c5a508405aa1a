package app.theme;

/**
 * Another name for {@link RxSchedulers}.
 */
public final class RxUtil {

    private RxUtil() {
    }

    public static <T> rx.Observable.Transformer<T, T> applySchedulers() {
        return RxSchedulers.applySchedulers();
    }
}
