package app.theme;

import rx.functions.Action1;

/**
 * Another name for Action1, used for bus event handlers.
 */
public interface EventCallback<T> extends Action1<T> {
}
