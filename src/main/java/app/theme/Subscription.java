package app.theme;

/**
 * RxJava 1's Subscription under the app's own name.
 */
public interface Subscription extends rx.Subscription {
}
