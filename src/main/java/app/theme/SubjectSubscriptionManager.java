package app.theme;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.operators.NotificationLite;

/**
 * Keeps a subject's subscribers and its latest notification. It is also the subject's subscribe
 * hook: each new subscriber is wrapped in a {@link b}, offered to onAdded, and removed again when
 * it unsubscribes. After terminate, new subscribers go to onTerminated instead.
 *
 * @param <T> the type of the item emitted by the subject
 */
public final class SubjectSubscriptionManager<T> extends AtomicReference<SubjectSubscriptionManager.State<T>>
        implements OnSubscribe<T> {
    private static final Action1 EMPTY_ACTION = new Action1<Object>() {
        @Override
        public void call(Object o) {
        }
    };

    /** The latest notification, in NotificationLite form. */
    volatile Object latest;
    /** False once terminate has run. */
    boolean active = true;
    /** Called with each new subscriber before it is added. */
    Action1<b<T>> onStart = EMPTY_ACTION;
    /** Called with each subscriber after it was added. */
    Action1<b<T>> onAdded = EMPTY_ACTION;
    /** Called with a subscriber that arrives after termination. */
    Action1<b<T>> onTerminated = EMPTY_ACTION;

    public SubjectSubscriptionManager() {
        super(State.EMPTY);
    }

    @Override
    public void call(final Subscriber<? super T> child) {
        final b<T> bo = new b<T>(child);
        child.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                remove(bo);
            }
        }));
        onStart.call(bo);
        if (!child.isUnsubscribed()) {
            if (add(bo) && child.isUnsubscribed()) {
                remove(bo);
            }
        }
    }

    void setLatest(Object value) {
        latest = value;
    }

    Object getLatest() {
        return latest;
    }

    b<T>[] observers() {
        return get().observers;
    }

    boolean add(b<T> o) {
        do {
            State<T> oldState = get();
            if (oldState.terminated) {
                onTerminated.call(o);
                return false;
            }
            State<T> newState = oldState.add(o);
            if (compareAndSet(oldState, newState)) {
                onAdded.call(o);
                return true;
            }
        } while (true);
    }

    void remove(b<T> o) {
        do {
            State<T> oldState = get();
            if (oldState.terminated) {
                return;
            }
            State<T> newState = oldState.remove(o);
            if (newState == oldState || compareAndSet(oldState, newState)) {
                return;
            }
        } while (true);
    }

    /**
     * Stores n as the latest notification and returns the current subscribers.
     */
    b<T>[] next(Object n) {
        setLatest(n);
        return get().observers;
    }

    /**
     * Stores n as the latest notification, ends the subject and returns the subscribers it had.
     */
    b<T>[] terminate(Object n) {
        setLatest(n);
        active = false;
        State<T> oldState = get();
        if (oldState.terminated) {
            return State.NO_OBSERVERS;
        }
        return getAndSet(State.TERMINATED).observers;
    }

    /** The subscriber array, replaced as a whole on every change. */
    static final class State<T> {
        final boolean terminated;
        final b[] observers;
        static final b[] NO_OBSERVERS = new b[0];
        static final State TERMINATED = new State(true, NO_OBSERVERS);
        static final State EMPTY = new State(false, NO_OBSERVERS);

        State(boolean terminated, b[] observers) {
            this.terminated = terminated;
            this.observers = observers;
        }

        State add(b o) {
            b[] a = observers;
            int n = a.length;
            b[] c = new b[n + 1];
            System.arraycopy(observers, 0, c, 0, n);
            c[n] = o;
            return new State<T>(terminated, c);
        }

        State remove(b o) {
            b[] a = observers;
            int n = a.length;
            if (n == 1 && a[0] == o) {
                return EMPTY;
            } else if (n == 0) {
                return this;
            }
            b[] c = new b[n - 1];
            int j = 0;
            for (int i = 0; i < n; i++) {
                b ai = a[i];
                if (ai != o) {
                    if (j == n - 1) {
                        return this;
                    }
                    c[j++] = ai;
                }
            }
            if (j == 0) {
                return EMPTY;
            }
            if (j < n - 1) {
                b[] d = new b[j];
                System.arraycopy(c, 0, d, 0, j);
                c = d;
            }
            return new State<T>(terminated, c);
        }
    }

    /**
     * One subscriber of the subject. j hands it a notification; k hands it the first
     * (replayed) one, and notifications arriving meanwhile wait in the queue behind it.
     */
    public static final class b<T> implements rx.Observer<T> {
        final rx.Subscriber<? super T> actual;
        boolean first = true;
        boolean emitting;
        List<Object> queue;
        boolean fastPath;

        public b(rx.Subscriber<? super T> actual) {
            this.actual = actual;
        }

        @Override
        public void onNext(T t) {
            actual.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            actual.onError(e);
        }

        @Override
        public void onCompleted() {
            actual.onCompleted();
        }

        /**
         * Emits a notification, queueing it while the first one is still being emitted.
         */
        void j(Object n) {
            if (!fastPath) {
                synchronized (this) {
                    first = false;
                    if (emitting) {
                        if (queue == null) {
                            queue = new ArrayList<Object>();
                        }
                        queue.add(n);
                        return;
                    }
                }
                fastPath = true;
            }
            NotificationLite.accept(actual, n);
        }

        /**
         * Emits the first notification unless another came first; null emits nothing.
         */
        void k(Object n) {
            synchronized (this) {
                if (!first || emitting) {
                    return;
                }
                first = false;
                emitting = n != null;
            }
            if (n != null) {
                emitLoop(null, n);
            }
        }

        void emitLoop(List<Object> localQueue, Object current) {
            boolean once = true;
            boolean skipFinal = false;
            try {
                do {
                    if (localQueue != null) {
                        for (Object n : localQueue) {
                            accept(n);
                        }
                    }
                    if (once) {
                        once = false;
                        accept(current);
                    }
                    synchronized (this) {
                        localQueue = queue;
                        queue = null;
                        if (localQueue == null) {
                            emitting = false;
                            skipFinal = true;
                            break;
                        }
                    }
                } while (true);
            } finally {
                if (!skipFinal) {
                    synchronized (this) {
                        emitting = false;
                    }
                }
            }
        }

        void accept(Object n) {
            if (n != null) {
                NotificationLite.accept(actual, n);
            }
        }
    }
}
