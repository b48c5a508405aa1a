/*
 * Shows the blocked-call log. On attach it asks the call blocker manager for call logs and shows
 * them, an empty state, or a load error after minimumDelay. Deleting a log entry goes through the
 * same manager, on a subscription kept in the base composite.
 */
package app.theme;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class CallBlockPresenter extends BasePresenter<CallBlockView> {
  private Subscription mSubscription;
  private GreenDaoHelper dbHelper;
  private CallBlockerManager mCallBlockerManager;

  @Inject
  public CallBlockPresenter(CallBlockerManager callBlockerManager, GreenDaoHelper dbHelper) {
    mCallBlockerManager = callBlockerManager;
    this.dbHelper = dbHelper;
  }

  @Override
  protected void init() {
    super.init();

    initData();
  }

  private void loadCallBlockNumbers() {
    mSubscription = mCallBlockerManager.getCallLogs() //
        .compose(RxSchedulers.applySchedulers()) //
        .subscribe(new Action1<List<CallBlockNumber>>() {
              @Override
              public void call(List<CallBlockNumber> numbers) {
                if (view != null) {
                  if (numbers != null && numbers.size() > 0) {
                    view.showCallBlockNumbers(numbers);
                  } else {
                    view.showEmpty();
                  }
                }
              }
            }, //
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // mStartTime is not set in this class, so the delay is clamped to 0. Reassigning
                // mSubscription to the timer changes what onDestroy cancels directly.
                mSubscription = minimumDelay().subscribe(new Action1<Object>() {
                  @Override
                  public void call(Object success) {
                    if (view != null) {
                      view.showLoadError();
                    }
                  }
                });
              }
            });

    // Added after subscribing, so the base release also cancels the load.
    addSubscription(mSubscription);
  }

  public void initData() {
    loadCallBlockNumbers();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Catches the delayed-error timer, which replaced mSubscription but was never added to the
    // composite.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  public void deleteCallLog(CallBlockNumber number) {
    addSubscription(mCallBlockerManager.deleteCallLog(number)//
        .compose(RxSchedulers.applySchedulers())//
        .subscribe(new Subscriber<Boolean>() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {}

          @Override
          public void onNext(Boolean success) {
            onWriteResult(success);
          }

          public void onWriteResult(Boolean success) {

          }
        }));
  }
}
