/*
 * Produces a new ThemeListPresenter on each get call. It pulls the theme API and theme manager
 * from the providers, constructs the presenter, then runs the members injector on it. create wraps
 * the constructor for callers holding providers.
 */
package app.theme;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ThemeListPresenterFactory implements Factory<ThemeListPresenter> {
  private final MembersInjector<ThemeListPresenter> membersInjector;

  private final Provider<ThemeApi> themeServiceProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  public ThemeListPresenterFactory(
      MembersInjector<ThemeListPresenter> membersInjector,
      Provider<ThemeApi> themeServiceProvider,
      Provider<ThemeManager> themeManagerProvider) {
    // Null checks here are asserts and run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert themeServiceProvider != null;
    this.themeServiceProvider = themeServiceProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  @Override
  public ThemeListPresenter get() {
    // Whether two presenters share one theme manager depends on how its provider is bound.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ThemeListPresenter(themeServiceProvider.get(), themeManagerProvider.get()));
  }

  public static Factory<ThemeListPresenter> create(
      MembersInjector<ThemeListPresenter> membersInjector,
      Provider<ThemeApi> themeServiceProvider,
      Provider<ThemeManager> themeManagerProvider) {
    return new ThemeListPresenterFactory(membersInjector, themeServiceProvider, themeManagerProvider);
  }
}
