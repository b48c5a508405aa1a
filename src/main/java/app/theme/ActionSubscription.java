package app.theme;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

public final class ActionSubscription implements Subscription {
    /** The placeholder empty action. */
    static final Action0 EMPTY_ACTION = new Action0() { @Override public void call() { } };
    /** The atomic reference to the action. */
    final AtomicReference<Action0> action;

    /**
     * Creates an empty ActionSubscription.
     */
    public ActionSubscription() {
        action = new AtomicReference<Action0>();
    }

    /**
     * Creates an ActionSubscription wrapping the given Action0 instance.
     * @param a the action to wrap
     */
    private ActionSubscription(Action0 a) {
        action = new AtomicReference<Action0>(a);
    }

    /**
     * Returns a new ActionSubscription that wraps the given Action0.
     * @param a the Action0 to wrap, not null (not verified)
     * @return the subscription
     */
    public static ActionSubscription create(Action0 a) {
        return new ActionSubscription(a);
    }

    @Override
    public boolean isUnsubscribed() {
        // An instance built with the no-arg constructor holds null, so it reports subscribed until
        // unsubscribe is called.
        return action.get() == EMPTY_ACTION;
    }

    @Override
    public void unsubscribe() {
        if (action.get() != EMPTY_ACTION) {
            // getAndSet lets only one caller see the old action, so under concurrent calls it runs
            // at most once. A null action is skipped.
            Action0 a = action.getAndSet(EMPTY_ACTION);
            if (a != null && a != EMPTY_ACTION) {
                a.call();
            }
        }
    }

}
