/*
 * Base for types that are at once an Observer of T and an Observable of R.
 */
package app.theme;

import rx.Observable;
import rx.Observer;

public abstract class AbstractSubject<T, R> extends Observable<R> implements Observer<T> {

    protected AbstractSubject(OnSubscribe<R> onSubscribe) {
        super(onSubscribe);
    }

    public final SerializedSubject<T, R> toSerialized() {
        // Exact class check: a SerializedSubject subclass gets wrapped again.
        if (getClass() == SerializedSubject.class) {
            return (SerializedSubject<T, R>) this;
        } else {
            return new SerializedSubject<T, R>(this);
        }
    }

}
