/*
 * Creates a MainTabAdapter for Dagger each time get() is called. It fetches the fragment manager,
 * the fragment list and the title list from their providers, in that order, and passes them to the
 * public constructor. The members injector then runs on the result, which is returned without
 * caching.
 */
package app.theme;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.List;

import javax.inject.Provider;

public final class MainTabAdapterFactory implements Factory<MainTabAdapter> {
  private final MembersInjector<MainTabAdapter> membersInjector;

  private final Provider<FragmentManager> fmProvider;

  private final Provider<List<BaseFragment>> fragmentsProvider;

  private final Provider<List<String>> titlesProvider;

  public MainTabAdapterFactory(
      MembersInjector<MainTabAdapter> membersInjector,
      Provider<FragmentManager> fmProvider,
      Provider<List<BaseFragment>> fragmentsProvider,
      Provider<List<String>> titlesProvider) {
    // Checked only when assertions are enabled. With them off, a null provider is kept and the
    // next get() throws a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fmProvider != null;
    this.fmProvider = fmProvider;
    assert fragmentsProvider != null;
    this.fragmentsProvider = fragmentsProvider;
    assert titlesProvider != null;
    this.titlesProvider = titlesProvider;
  }

  @Override
  public MainTabAdapter get() {
    return createInstance();
  }

  /**
   * get delegates here, so both methods give the same result: a newly built and injected adapter.
   */
  public MainTabAdapter createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new MainTabAdapter(fmProvider.get(), fragmentsProvider.get(), titlesProvider.get()));
  }

  public static Factory<MainTabAdapter> create(
      MembersInjector<MainTabAdapter> membersInjector,
      Provider<FragmentManager> fmProvider,
      Provider<List<BaseFragment>> fragmentsProvider,
      Provider<List<String>> titlesProvider) {
    return new MainTabAdapterFactory(membersInjector, fmProvider, fragmentsProvider, titlesProvider);
  }
}
