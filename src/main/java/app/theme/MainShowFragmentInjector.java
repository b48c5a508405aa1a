/*
 * Dagger members injector for MainShowFragment; create and the constructor only store the
 * providers, and nothing is pulled from them until injectMembers or injectFragment runs.
 */
package app.theme;

import com.welvelio.callshow.ui.fragment.MainShowFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills four MainShowFragment fields, calling each provider once per injection: repository
 * provider, theme manager, theme adapter and list presenter.
 */
public final class MainShowFragmentInjector implements MembersInjector {
    private final Provider<ThemeApi> repositoryProvider;
    private final Provider<ThemeManager> themeManagerProvider;
    private final Provider<ThemeAdapter> themeAdapterProvider;
    private final Provider<ThemeListPresenter> presenterProvider;

    public MainShowFragmentInjector(Provider<ThemeApi> repositoryProvider, Provider<ThemeManager> themeManagerProvider, Provider<ThemeAdapter> themeAdapterProvider, Provider<ThemeListPresenter> presenterProvider) {
        // The asserts reject null providers only when assertions are enabled; otherwise a null
        // surfaces later as a NullPointerException during injection.
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert themeManagerProvider != null;
        this.themeManagerProvider = themeManagerProvider;
        assert themeAdapterProvider != null;
        this.themeAdapterProvider = themeAdapterProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
      // An argument of any other type fails this cast with ClassCastException.
      injectFragment((MainShowFragment) instance);
    }

    public static MembersInjector<MainShowFragment> create(Provider<ThemeApi> repositoryProvider, Provider<ThemeManager> themeManagerProvider, Provider<ThemeAdapter> themeAdapterProvider, Provider<ThemeListPresenter> presenterProvider) {
        return new MainShowFragmentInjector(repositoryProvider, themeManagerProvider, themeAdapterProvider, presenterProvider);
    }

    public void injectFragment(MainShowFragment instance) {
      // Null is rejected before any provider is asked.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  // Fields are filled in order, so a provider that throws leaves earlier fields assigned and later
  // ones unset; themeRepository receives the ThemeApi value.
  instance.themeRepository = repositoryProvider.get();
  instance.mThemeManager = themeManagerProvider.get();
  instance.mainAdapter = themeAdapterProvider.get();
  instance.mainPresenter = presenterProvider.get();
      }
    }
}
