/*
 * Dagger Factory for the String binding: get() returns ApiModule.getBaseUrl() and throws
 * NullPointerException with the given message if it is null.
 */
package app.theme;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideStringFactory implements Factory<String> {
  private final ApiModule module;

  public ApiModule_ProvideStringFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.getBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ApiModule module) {
    return new ApiModule_ProvideStringFactory(module);
  }
}
