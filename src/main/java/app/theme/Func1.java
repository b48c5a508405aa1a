package app.theme;

/**
 * RxJava 1's Func1 under the app's own name.
 */
public interface Func1<T, R> extends rx.functions.Func1<T, R> {
}
