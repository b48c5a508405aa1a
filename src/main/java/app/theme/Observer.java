package app.theme;

/**
 * RxJava 1's Observer under the app's own name.
 */
public interface Observer<T> extends rx.Observer<T> {
}
