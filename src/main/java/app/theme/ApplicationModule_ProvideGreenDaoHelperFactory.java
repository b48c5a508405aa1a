/*
 * Supplies a GreenDaoHelper from ApplicationModule.provideGreenDaoHelper on every get; a null
 * result throws a NullPointerException with the message below, and create only wraps the module.
 */
package app.theme;

import com.welvelio.callshow.dagger.moulde.ApplicationModule;
import com.welvelio.callshow.db.GreenDaoHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGreenDaoHelperFactory implements Factory<GreenDaoHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGreenDaoHelperFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GreenDaoHelper get() {
    return Preconditions.checkNotNull(
        module.provideGreenDaoHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GreenDaoHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideGreenDaoHelperFactory(module);
  }
}
