/*
 * Static helpers for Subscription: a single shared empty instance that always reports
 * unsubscribed, and a factory for an ActionSubscription that runs its action once, on the first
 * unsubscribe.
 */
package app.theme;

import rx.Subscription;
import rx.functions.Action0;

public final class Subscriptions {
    private static final EmptySubscription EMPTY = new EmptySubscription();

    public static Subscription empty() {
        return EMPTY;
    }

    public static Subscription create(Action0 a) {
        return ActionSubscription.create(a);
    }

    final static class EmptySubscription implements Subscription {

        @Override
        public void unsubscribe() {

        }

        @Override
        public boolean isUnsubscribed() {
            return true;
        }
    }
}
