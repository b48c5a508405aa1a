/*
 * Dagger members injector that sets MainFragment's adapter field from one ThemeGridAdapter
 * provider on each injection.
 */
package app.theme;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFragmentInjector implements MembersInjector {
    private final Provider<ThemeGridAdapter> adapterProvider;

    public MainFragmentInjector(Provider<ThemeGridAdapter> adapterProvider) {
        // Only enforced when assertions are enabled.
        assert adapterProvider != null;
        this.adapterProvider = adapterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
      // Throws ClassCastException for anything other than a MainFragment.
      injectFragment((MainFragment) instance);
    }

    public static MembersInjector<MainFragment> create(Provider<ThemeGridAdapter> adapterProvider) {
        return new MainFragmentInjector(adapterProvider);
    }

    public void injectFragment(MainFragment instance) {
      // A null fragment is rejected before the provider is called.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  instance.adapter = adapterProvider.get();
      }
    }
}
