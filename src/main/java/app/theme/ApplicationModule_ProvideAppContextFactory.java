/*
 * Supplies the application Context by calling ApplicationModule.provideAppContext on every get; a
 * null result throws a NullPointerException carrying the message below. create only wraps a
 * module.
 */
package app.theme;

import android.content.Context;

import com.welvelio.callshow.dagger.moulde.ApplicationModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppContextFactory(ApplicationModule module) {
    // The assert runs only when assertions are enabled, so otherwise a null module is stored and
    // fails on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppContextFactory(module);
  }
}
