/*
 * Dagger Factory for HttpService: get() first resolves an OkHttpClient from okHttpClientProvider,
 * then passes it to ApiModule.provideHttpService and returns the result.
 */
package app.theme;

import com.welvelio.callshow.dagger.moulde.ApiModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideHttpServiceFactory implements Factory<HttpService> {
  private final ApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ApiModule_ProvideHttpServiceFactory(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public HttpService get() {
    // The client provider is asked again on every get(); a null service throws
    // NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideHttpService(okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpService> create(ApiModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiModule_ProvideHttpServiceFactory(module, okHttpClientProvider);
  }
}
