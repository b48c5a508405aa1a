package app.theme;

import rx.subscriptions.CompositeSubscription;

/**
 * RxJava 1's CompositeSubscription under its short name: unsubscribing it unsubscribes all it
 * holds, and anything added afterwards is unsubscribed at once.
 */
public final class aje implements Subscription {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(rx.Subscription s) {
        subscriptions.add(s);
    }

    @Override
    public boolean isUnsubscribed() {
        return subscriptions.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }
}
