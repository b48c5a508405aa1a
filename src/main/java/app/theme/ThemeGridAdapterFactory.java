/*
 * Creates a ThemeGridAdapter for Dagger on each get() call. It reads the theme list and then the
 * context from their providers, in the constructor's argument order. The members injector runs on
 * the new adapter before it is returned.
 */
package app.theme;

import android.content.Context;

import com.welvelio.callshow.bean.ThemeBean;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ThemeGridAdapterFactory implements Factory<ThemeGridAdapter> {
  private final MembersInjector<ThemeGridAdapter> membersInjector;

  private final Provider<ArrayList<ThemeBean>> themesProvider;

  private final Provider<Context> contextProvider;

  public ThemeGridAdapterFactory(
      MembersInjector<ThemeGridAdapter> membersInjector,
      Provider<ArrayList<ThemeBean>> themesProvider,
      Provider<Context> contextProvider) {
    // Assertions are checked only when enabled. Otherwise a null provider fails with a
    // NullPointerException at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert themesProvider != null;
    this.themesProvider = themesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ThemeGridAdapter get() {
    return createInstance();
  }

  public ThemeGridAdapter createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector, new ThemeGridAdapter(themesProvider.get(), contextProvider.get()));
  }

  public static Factory<ThemeGridAdapter> create(
      MembersInjector<ThemeGridAdapter> membersInjector,
      Provider<ArrayList<ThemeBean>> themesProvider,
      Provider<Context> contextProvider) {
    return new ThemeGridAdapterFactory(membersInjector, themesProvider, contextProvider);
  }
}
