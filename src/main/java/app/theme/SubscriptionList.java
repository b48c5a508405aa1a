package app.theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

public final class SubscriptionList implements Subscription {
    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Adds the subscription to the list.
     * @param s the Subscription to add, not null (not verified)
     */
    public void add(Subscription s) {
        // An already-unsubscribed subscription is never stored.
        if (s.isUnsubscribed()) {
            return;
        }
        // The volatile flag is checked again under the lock. If the list is already unsubscribed,
        // s is unsubscribed at once instead of being stored.
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        // This is a HashSet, so adding the same subscription twice keeps one
                        // entry.
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        s.unsubscribe();
    }

    /**
     * Removes the specified subscription from the list and unsubscribes the removed subscription.
     * @param s the subscription to remove, not null (not verified)
     */
    public void remove(Subscription s) {
        if (!unsubscribed) {
            boolean unsubscribe;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // Only a subscription actually held here gets unsubscribed; one not in the set is
                // left alone.
                unsubscribe = subscriptions.remove(s);
            }
            if (unsubscribe) {
                // if we removed successfully we then need to call unsubscribe on it
                s.unsubscribe();
            }
        }
    }

    /**
     * Unsubscribes all Subscriptions in this list; exceptions thrown along the way are
     * collected and rethrown.
     */
    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Collection<Subscription> csubscriptions;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                // The set is swapped out under the lock and unsubscribed outside it, so callbacks
                // never run while this monitor is held.
                csubscriptions = subscriptions;
                subscriptions = null;
            }

            unsubscribeAll(csubscriptions);
        }
    }



    /**
     * Call unsubscribe on the given set of subscriptions, suppressing and collecting any exceptions.
     *
     * @param subscriptions
     *            the collection of subscriptions to iterate over
     */
    private static void unsubscribeAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        List<Throwable> es = null;
        // Every subscription is tried even if an earlier one throws. Collected errors go to
        // Exceptions.throwIfAny after the loop.
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }

}
