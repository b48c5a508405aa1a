package app.theme;

import rx.functions.Action1;

/**
 * Another name for Action1, used for event handlers.
 */
public interface ActionCallback<T> extends Action1<T> {
}
