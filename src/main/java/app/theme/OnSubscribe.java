package app.theme;

/**
 * Called with each new Subscriber of an {@link Observable}; it is the source's emitting code.
 */
public interface OnSubscribe<T> extends Observable.OnSubscribe<T> {
}
