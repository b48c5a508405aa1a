/*
 * Subject whose SubjectSubscriptionManager acts both as the subscribe handler and as shared state
 * holding the latest notification and the observers. The manager's onAdded and onTerminated
 * callbacks both hand an observer the stored latest notification through emitFirst. OnNext,
 * onError and onCompleted wrap the event with NotificationLite and pass it to each observer the
 * manager returns.
 */
package app.theme;

import java.util.ArrayList;
import java.util.List;

import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.internal.operators.NotificationLite;

/**
 * Subject that hands its latest notification to each new subscriber.
 *
 * @param <T> the type of the item emitted by the Subject
 */
public final class ValueSubject<T> extends AbstractSubject<T, T> {

  private static final Object[] emptyArray = new Object[0];

  /**
   * Creates and returns a new empty {@link ValueSubject}.
   *
   * @param <T> the value type
   * @return an empty {@link ValueSubject}
   */
  public static <T> ValueSubject<T> create() {
    // No default value, so setLatest is not called for the new manager.
    return createSubject(null, false);
  }


  private static <T> ValueSubject<T> createSubject(T defaultValue, boolean hasDefault) {
    final SubjectSubscriptionManager<T> manager = new SubjectSubscriptionManager<T>();
    if (hasDefault) {
      manager.setLatest(NotificationLite.next(defaultValue));
    }
    manager.onAdded = new Action1<SubjectSubscriptionManager.SubjectObserver<T>>() {

      @Override
      public void call(SubjectSubscriptionManager.SubjectObserver<T> rs) {
        emitLatest(rs);
      }

      public void emitLatest(SubjectSubscriptionManager.SubjectObserver<T> observer) {
        observer.emitFirst(manager.getLatest());
      }
    };
    // Same action object, so the onTerminated callback also delivers the latest notification.
    manager.onTerminated = manager.onAdded;
    // The manager is passed twice: as the OnSubscribe handling subscriptions and as the state read
    // by the notification methods.
    return new ValueSubject<T>(manager, manager);
  }

  /** Manages subscribers. */
  private final SubjectSubscriptionManager<T> state;

  protected ValueSubject(OnSubscribe<T> onSubscribe, SubjectSubscriptionManager<T> state) {
    super(onSubscribe);
    this.state = state;
  }

  @Override
  public void onCompleted() {
    // Proceeds only when no latest notification is stored or the manager is active; otherwise the
    // call is ignored.
    if(null == state.getLatest() || state.active) {
      Object last = NotificationLite.completed();
      for (SubjectSubscriptionManager.SubjectObserver<T> bs : state.terminate(last)) {
        bs.emitNext(last);
      }
    }
  }

  @Override
  public void onError(Throwable e) {
    if(null == state.getLatest() || state.active) {
      Object last = NotificationLite.error(e);
      // Emission errors are collected so every observer is still reached, then
      // Exceptions.throwIfAny rethrows them; it does nothing when the list stayed null.
      List<Throwable> errors = null;
      for (SubjectSubscriptionManager.SubjectObserver<T> bs : state.terminate(last)) {
        try {
          bs.emitNext(last);
        } catch (Throwable e2) {
          if (errors == null) {
            errors = new ArrayList<Throwable>();
          }
          errors.add(e2);
        }
      }
      Exceptions.throwIfAny(errors);
    }
  }

  @Override
  public void onNext(T v) {
    if(null == state.getLatest() || state.active) {
      Object latest = NotificationLite.next(v);
      for (SubjectSubscriptionManager.SubjectObserver<T> bs : state.next(latest)) {
        bs.emitNext(latest);
      }
    }
  }
}
