/*
 * Builds a new CallBlockPresenter on each get call. It takes a call blocker manager and a database
 * helper from the providers, constructs the presenter, then runs the members injector on it before
 * returning it. create is a static shortcut for the constructor, taking the same three arguments.
 */
package app.theme;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CallBlockPresenterFactory implements Factory<CallBlockPresenter> {
  private final MembersInjector<CallBlockPresenter> membersInjector;

  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public CallBlockPresenterFactory(
      MembersInjector<CallBlockPresenter> membersInjector, //
      Provider<CallBlockerManager> callBlockerManagerProvider, //
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // These null checks are asserts, so with assertions off a null provider is stored and fails
    // only when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  @Override
  public CallBlockPresenter get() {
    // Construction comes first because member injection needs an existing instance to write into.
    return MembersInjectors.injectMembers(
        membersInjector, //
        new CallBlockPresenter(
            callBlockerManagerProvider.get(), //
            greenDaoHelperProvider.get()));
  }

  public static Factory<CallBlockPresenter> create(
      MembersInjector<CallBlockPresenter> membersInjector, //
      Provider<CallBlockerManager> callBlockerManagerProvider, //
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new CallBlockPresenterFactory(
        membersInjector, //
        callBlockerManagerProvider, //
        greenDaoHelperProvider);
  }
}
