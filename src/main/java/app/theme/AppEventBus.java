/*
 * Events go out through post, and toObservable returns an Observable typed by the given class;
 * both static accessors return EventBus.getDefault().
 */
package app.theme;

import rx.Observable;

/**
 * Another name for {@link EventBus}.
 */
public interface AppEventBus {

    static EventBus getDefault() {
        return EventBus.getDefault();
    }

    static EventBus getInstance() {
        return EventBus.getDefault();
    }

    void post(Object event);

    <T> Observable<T> toObservable(Class<T> eventType);
}
