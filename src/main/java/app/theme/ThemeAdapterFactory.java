/*
 * Supplies ThemeAdapter instances to Dagger through get(), which delegates to createInstance. Each
 * call queries all three providers once. The members injector runs only after the constructor
 * returns, so injected fields are set on a fully built adapter. The static create method builds
 * the factory from the same arguments.
 */
package app.theme;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Dagger factory. Every get() builds a new ThemeAdapter from the context, theme manager and
 * HttpService providers.
 */
public final class ThemeAdapterFactory implements Factory<ThemeAdapter> {
  private final MembersInjector<ThemeAdapter> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<HttpService> httpServiceProvider;

  public ThemeAdapterFactory(
      MembersInjector<ThemeAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<HttpService> httpServiceProvider) {
    // These assertions check the arguments only when enabled at runtime. Otherwise a null provider
    // shows up as a NullPointerException on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
    assert httpServiceProvider != null;
    this.httpServiceProvider = httpServiceProvider;
  }

  @Override
  public ThemeAdapter get() {
    return createInstance();
  }

  public ThemeAdapter createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new ThemeAdapter(
            contextProvider.get(), themeManagerProvider.get(), httpServiceProvider.get()));
  }

  public static Factory<ThemeAdapter> create(
      MembersInjector<ThemeAdapter> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThemeManager> themeManagerProvider,
      Provider<HttpService> httpServiceProvider) {
    return new ThemeAdapterFactory(
        membersInjector, contextProvider, themeManagerProvider, httpServiceProvider);
  }
}
