/*
 * Wraps another AbstractSubject: subscribers go straight to the source, while notifications pass
 * through a SafeSubscriber built around the source.
 */
package app.theme;

import rx.Subscriber;

public class SerializedSubject<T, R> extends AbstractSubject<T, R> {

  private final AbstractSubject<T, R> source;
  private final SafeSubscriber<T> safeObserver;

  public SerializedSubject(final AbstractSubject<T, R> source) {
    // The callback captures the constructor parameter, since the source field cannot be read
    // before super returns.
    super(new OnSubscribe<R>() {

      @Override
      public void call(Subscriber<? super R> subscriber) {
        source.subscribe(subscriber);
      }
    });
    this.source = source;
    this.safeObserver = new SafeSubscriber<T>(source);
  }

  @Override
  public void onCompleted() {
    safeObserver.onCompleted();
  }

  @Override
  public void onError(Throwable e) {
    safeObserver.onError(e);
  }

  @Override
  public void onNext(T t) {
    safeObserver.onNext(t);
  }


}
