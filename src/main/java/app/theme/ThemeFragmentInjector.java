/*
 * Dagger members injector for ThemeFragment; the HttpService value is stored in the fragment's
 * videoDownloader field.
 */
package app.theme;

import com.welvelio.callshow.ui.fragment.ThemeFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ThemeFragment's theme manager and HttpService, calling each provider once per injection.
 */
public final class ThemeFragmentInjector implements MembersInjector {
    private final Provider<ThemeManager> themeManagerProvider;
    private final Provider<HttpService> httpServiceProvider;

    public ThemeFragmentInjector(Provider<ThemeManager> themeManagerProvider, Provider<HttpService> httpServiceProvider) {
        // Only enforced when assertions are enabled, so a null provider otherwise fails on first
        // injection.
        assert themeManagerProvider != null;
        this.themeManagerProvider = themeManagerProvider;
        assert httpServiceProvider != null;
        this.httpServiceProvider = httpServiceProvider;
    }

    @Override
    public void injectMembers(Object instance) {
      // Any argument that is not a ThemeFragment throws ClassCastException from this cast.
      injectFragment((ThemeFragment) instance);
    }

    public static MembersInjector<ThemeFragment> create(Provider<ThemeManager> themeManagerProvider, Provider<HttpService> httpServiceProvider) {
        return new ThemeFragmentInjector(themeManagerProvider, httpServiceProvider);
    }

    public void injectFragment(ThemeFragment instance) {
      // Null is rejected before either provider is asked.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  // mThemeManager is set first; if that provider throws, videoDownloader is left as it was.
  instance.mThemeManager = themeManagerProvider.get();
  instance.videoDownloader = httpServiceProvider.get();
      }
    }
}
