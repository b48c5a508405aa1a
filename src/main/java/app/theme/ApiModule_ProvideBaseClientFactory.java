/*
 * Dagger Factory for the OkHttpClient: each get() calls ApiModule.provideBaseClient and returns
 * its result, throwing NullPointerException with the given message if that result is null.
 */
package app.theme;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideBaseClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  public ApiModule_ProvideBaseClientFactory(ApiModule module) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideBaseClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(ApiModule module) {
    return new ApiModule_ProvideBaseClientFactory(module);
  }
}
