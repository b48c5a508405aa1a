/*
 * Dagger Factory for ThemeManager: get() calls ApiModule.provideThemeManager() each time and
 * returns it, throwing NullPointerException with the given message when the module returns null.
 */
package app.theme;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideThemeManagerFactory implements Factory<ThemeManager> {
  private final ApiModule module;

  public ApiModule_ProvideThemeManagerFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ThemeManager get() {
    return Preconditions.checkNotNull(
        module.provideThemeManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeManager> create(ApiModule module) {
    return new ApiModule_ProvideThemeManagerFactory(module);
  }
}
