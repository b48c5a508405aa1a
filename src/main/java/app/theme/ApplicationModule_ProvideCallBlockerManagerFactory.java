/*
 * Supplies a CallBlockerManager through ApplicationModule.provideCallBlockerManager, throwing a
 * NullPointerException with the message below when that returns null; create only wraps a module.
 */
package app.theme;

import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.util.CallBlockerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCallBlockerManagerFactory implements Factory<CallBlockerManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCallBlockerManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CallBlockerManager get() {
    // Nothing is cached here, so whether each get returns the same manager depends entirely on
    // provideCallBlockerManager.
    return Preconditions.checkNotNull(
        module.provideCallBlockerManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallBlockerManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideCallBlockerManagerFactory(module);
  }
}
