package app.theme;

/**
 * RxJava 1's Action1 under the app's own name.
 */
public interface Action1<T> extends rx.functions.Action1<T> {
}
