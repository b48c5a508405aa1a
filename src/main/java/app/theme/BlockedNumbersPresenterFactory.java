/*
 * Builds a new BlockedNumbersPresenter on each get call. It takes a call blocker manager and a
 * database helper from the providers, constructs the presenter, then lets the members injector
 * fill any injected fields before returning it. create is a static shortcut for the constructor.
 */
package app.theme;

import com.welvelio.callshow.db.GreenDaoHelper;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BlockedNumbersPresenterFactory implements Factory<BlockedNumbersPresenter> {
  private final MembersInjector<BlockedNumbersPresenter> membersInjector;

  private final Provider<CallBlockerManager> callBlockerManagerProvider;

  private final Provider<GreenDaoHelper> greenDaoHelperProvider;

  public BlockedNumbersPresenterFactory(
      MembersInjector<BlockedNumbersPresenter> membersInjector,
      Provider<CallBlockerManager> callBlockerManagerProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    // These null checks are asserts, so with assertions off a null provider is stored and fails
    // only when get calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert callBlockerManagerProvider != null;
    this.callBlockerManagerProvider = callBlockerManagerProvider;
    assert greenDaoHelperProvider != null;
    this.greenDaoHelperProvider = greenDaoHelperProvider;
  }

  @Override
  public BlockedNumbersPresenter get() {
    // The presenter is constructed first because member injection needs an existing instance to
    // write into.
    return MembersInjectors.injectMembers(
        membersInjector,
        new BlockedNumbersPresenter(
            callBlockerManagerProvider.get(), greenDaoHelperProvider.get()));
  }

  public static Factory<BlockedNumbersPresenter> create(
      MembersInjector<BlockedNumbersPresenter> membersInjector,
      Provider<CallBlockerManager> callBlockerManagerProvider,
      Provider<GreenDaoHelper> greenDaoHelperProvider) {
    return new BlockedNumbersPresenterFactory(
        membersInjector, callBlockerManagerProvider, greenDaoHelperProvider);
  }
}
