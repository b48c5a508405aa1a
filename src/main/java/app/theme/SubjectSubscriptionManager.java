package app.theme;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable.OnSubscribe;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.internal.operators.NotificationLite;

/**
 * Keeps a subject's subscribers and its latest notification. It is also the subject's subscribe
 * hook: each new subscriber is wrapped in a {@link SubjectObserver}, offered to onAdded, and
 * removed again when it unsubscribes. After terminate, new subscribers go to onTerminated instead.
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
    Action1<SubjectObserver<T>> onStart = EMPTY_ACTION;
    /** Called with each subscriber after it was added. */
    Action1<SubjectObserver<T>> onAdded = EMPTY_ACTION;
    /** Called with a subscriber that arrives after termination. */
    Action1<SubjectObserver<T>> onTerminated = EMPTY_ACTION;

    public SubjectSubscriptionManager() {
        super(State.EMPTY);
    }

    @Override
    public void call(final Subscriber<? super T> child) {
        final SubjectObserver<T> bo = new SubjectObserver<T>(child);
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

    SubjectObserver<T>[] observers() {
        return get().observers;
    }

    boolean add(SubjectObserver<T> o) {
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

    void remove(SubjectObserver<T> o) {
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
    SubjectObserver<T>[] next(Object n) {
        setLatest(n);
        return get().observers;
    }

    /**
     * Stores n as the latest notification, ends the subject and returns the subscribers it had.
     */
    SubjectObserver<T>[] terminate(Object n) {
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
        final SubjectObserver[] observers;
        static final SubjectObserver[] NO_OBSERVERS = new SubjectObserver[0];
        static final State TERMINATED = new State(true, NO_OBSERVERS);
        static final State EMPTY = new State(false, NO_OBSERVERS);

        State(boolean terminated, SubjectObserver[] observers) {
            this.terminated = terminated;
            this.observers = observers;
        }

        State add(SubjectObserver o) {
            SubjectObserver[] a = observers;
            int n = a.length;
            SubjectObserver[] c = new SubjectObserver[n + 1];
            System.arraycopy(observers, 0, c, 0, n);
            c[n] = o;
            return new State<T>(terminated, c);
        }

        State remove(SubjectObserver o) {
            SubjectObserver[] a = observers;
            int n = a.length;
            if (n == 1 && a[0] == o) {
                return EMPTY;
            } else if (n == 0) {
                return this;
            }
            SubjectObserver[] c = new SubjectObserver[n - 1];
            int j = 0;
            for (int i = 0; i < n; i++) {
                SubjectObserver ai = a[i];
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
                SubjectObserver[] d = new SubjectObserver[j];
                System.arraycopy(c, 0, d, 0, j);
                c = d;
            }
            return new State<T>(terminated, c);
        }
    }

    /**
     * One subscriber of the subject. emitNext hands it a notification; emitFirst hands it the
     * first (replayed) one, and notifications arriving meanwhile wait in the queue behind it.
     */
    public static final class SubjectObserver<T> implements Observer<T> {
        final Subscriber<? super T> actual;
        boolean first = true;
        boolean emitting;
        List<Object> queue;
        boolean fastPath;

        public SubjectObserver(Subscriber<? super T> actual) {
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
        void emitNext(Object n) {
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
        void emitFirst(Object n) {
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
