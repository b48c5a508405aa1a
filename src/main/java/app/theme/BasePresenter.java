/*
 * Base for the presenters. attachView stores the view and then runs the init hook. Subscriptions
 * collected through addSubscription are cancelled, and the view is dropped, in onDestroy.
 * minimumDelay stretches a result to at least 3.5 s after mStartTime.
 */
package app.theme;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<T extends BaseView> {
  public CompositeSubscription subscriptions;
  protected T view;
  protected long mStartTime;

  public void attachView(@NonNull T view) {
    this.view = view;
    init();
  }

  protected void init() {}

  public void onDestroy() {
    release();
    this.view = null;
  }

  private void release() {
    if (subscriptions != null && !subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
      // Nulled because an unsubscribed CompositeSubscription also unsubscribes anything added
      // later; addSubscription then builds a new one.
      subscriptions = null;
    }
  }

  protected void addSubscription(Subscription disposable) {
    if(subscriptions == null)
    	subscriptions = new CompositeSubscription();
    subscriptions.add(disposable);
  }

  /**
   * Emits once at least 3.5 s after mStartTime have passed.
   */
  public Observable minimumDelay() {
    // Example: 1200 ms elapsed since mStartTime gives a 2300 ms timer; 5000 ms elapsed gives
    // -1500, which is clamped to 0 so the timer fires at once.
    long delay = 3500L - (System.currentTimeMillis() - mStartTime);
    if (delay < 0) {
      delay = 0;
    }
    return Observable.timer(delay, TimeUnit.MILLISECONDS).compose(RxSchedulers.applySchedulers());
  }
}
