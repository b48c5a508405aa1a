package app.theme;

/**
 * RxJava 1's Action0 under the app's own name.
 */
public interface Action0 extends rx.functions.Action0 {
}
