package app.theme;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets MainFragment.adapter, calling the provider once per injection.
 */
public final class MainFragmentInjector implements MembersInjector {
    private final Provider<ThemeGridAdapter> adapterProvider;

    public MainFragmentInjector(Provider<ThemeGridAdapter> adapterProvider1) {
        // Only checked when assertions are enabled.
        assert adapterProvider1 != null;
        this.adapterProvider = adapterProvider1;
    }

    @Override
    public void injectMembers(Object instance) {
      // A non-MainFragment instance throws ClassCastException.
      injectFragment((MainFragment) instance);
    }

    public static MembersInjector<MainFragment> create(Provider<ThemeGridAdapter> adapterProvider1) {
        return new MainFragmentInjector(adapterProvider1);
    }

    public void injectFragment(MainFragment instance) {
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  instance.adapter = adapterProvider.get();
      }
    }
}
