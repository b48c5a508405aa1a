/*
 * Loads the remote theme list and routes it to the view by request kind: initial load, load more,
 * or recommended themes. Every load records mStartTime and fetches through ThemeApi. A failure
 * waits out minimumDelay, then shows the default local themes or an error, no sooner than 3.5 s
 * after the request began. loadRecommendThemes does not fetch anything; it posts an empty list to
 * the view after two seconds.
 */
package app.theme;

import android.os.Handler;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ThemeListPresenter extends BasePresenter<ThemeListView> {
  private Subscription mSubscription;
  ThemeApi themeService;
  ThemeManager mThemeManager;

  @Inject
  public ThemeListPresenter(ThemeApi themeService, ThemeManager mThemeManager) {
    this.themeService = themeService;
    this.mThemeManager = mThemeManager;
  }

  @Override
  protected void init() {
    super.init();

    initData();
  }

  public void initData() {
    loadThemes(0);
  }

  /**
   * @param type 0 initial load, 1 load more, 2 recommended themes
   */
  private void loadThemes(final int type) {
    // mSubscription holds the running request. loadMoreThemes treats a live one as busy. A new
    // load drops the earlier one's request or pending delayed error.
    if (mSubscription != null) mSubscription.unsubscribe();
    // Makes minimumDelay measure from this request; a failure after 800 ms leaves a 2700 ms wait
    // before the error is shown.
    mStartTime = System.currentTimeMillis();
    mSubscription = themeService.fetchThemes()
        .compose(RxSchedulers.applySchedulers())
        .filter(new Func1<List<ThemeBean>, Boolean>() {
          @Override
          public Boolean call(List<ThemeBean> themes) {
            return themes != null;
          }
        })
        .subscribe(new Action1<List<ThemeBean>>() {
              @Override
              public void call(List<ThemeBean> themes) {
                if (view != null) {
                  switch (type) {
                    case 1:
                      view.showMoreThemes(themes);
                      break;
                    case 0:
                      view.showThemes(themes);
                      break;
                    case 2:
                      if (themes != null)
                        view.showRecommendThemes(themes);
                      else view.showEmptyState();
                      break;
                    default:
                      break;
                  }
                }
              }
            },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                // The timer replaces mSubscription, so loadMoreThemes stays blocked until the
                // delayed error has been shown.
                mSubscription = minimumDelay().subscribe(new Action1<Object>() {
                  @Override
                  public void call(Object success) {
                    if (view != null) {
                      switch (type) {
                        case 0:
                          // A failed initial load falls back to the theme manager's default themes
                          // instead of an error state.
                          view.showLocalThemes(mThemeManager.getDefaultThemes());
                          break;
                        case 1:
                          view.showMoreError();
                          break;
                        case 2:
                          view.showRecommendError();
                          break;
                        default:
                          break;
                      }
                    }
                  }
                });
              }
            });
  }

  public void loadMoreThemes() {
    // Starts only when nothing is pending; a subscription made with subscribe counts as
    // unsubscribed once its source completes or fails.
    if (mSubscription == null || mSubscription.isUnsubscribed()) {
      loadThemes(1);
    }
  }

  public void loadRecommendThemes() {
    // new Handler() binds to the calling thread's Looper, so this must be called on a thread that
    // has one.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (view != null) {
          view.showRecommendThemes(new ArrayList<ThemeBean>());
        }
      }
    }, 2000);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }
}
