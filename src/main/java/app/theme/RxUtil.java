/*
 * Forwards to RxSchedulers, so both names give the same io-then-main-thread step.
 */
package app.theme;

import rx.Observable;

/**
 * Another name for {@link RxSchedulers}.
 */
public final class RxUtil {

    private RxUtil() {
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return RxSchedulers.applySchedulers();
    }
}
