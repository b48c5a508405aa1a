/*
 * Subscription that holds one swappable inner subscription through RxJava's
 * SequentialSubscription. Update unsubscribes the previous one when installing the new one, or
 * unsubscribes the new one if this container is already unsubscribed.
 */
package app.theme;

import rx.Subscription;
import rx.internal.subscriptions.SequentialSubscription;

public final class UpdatableSubscription implements Subscription {
    final SequentialSubscription subscription = new SequentialSubscription();

    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        subscription.unsubscribe();
    }

    public void update(Subscription next)  {
        if (next == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        subscription.update(next);
    }

}
