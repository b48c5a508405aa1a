/*
 * Dagger members injector that fills RecommendFragment's recommendAdapter with one value from its
 * LogoAdapter provider per injection.
 */
package app.theme;

import com.welvelio.callshow.ui.fragment.RecommendFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendFragmentInjector implements MembersInjector {
    private final Provider<LogoAdapter> recommendAdapterProvider;

    public RecommendFragmentInjector(Provider<LogoAdapter> recommendAdapterProvider) {
        // Checked only when assertions are enabled, so a null provider otherwise fails on first
        // injection.
        assert recommendAdapterProvider != null;
        this.recommendAdapterProvider = recommendAdapterProvider;
    }

    @Override
    public void injectMembers(Object instance) {
      // Non-RecommendFragment arguments throw ClassCastException.
      injectFragment((RecommendFragment) instance);
    }

    public static MembersInjector<RecommendFragment> create(Provider<LogoAdapter> recommendAdapterProvider) {
        return new RecommendFragmentInjector(recommendAdapterProvider);
    }

    public void injectFragment(RecommendFragment instance) {
      // Null is rejected before the provider is called.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      } else {
  instance.recommendAdapter = recommendAdapterProvider.get();
      }
    }
}
