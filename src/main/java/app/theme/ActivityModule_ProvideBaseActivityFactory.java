/*
 * Dagger Factory for the activity held by ActivityModule: each get() returns
 * module.provideBaseActivity(), so every call yields that same stored activity.
 */
package app.theme;

import com.welvelio.callshow.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideBaseActivityFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvideBaseActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    // A null activity makes checkNotNull throw a NullPointerException with this message instead of
    // injecting null.
    return Preconditions.checkNotNull(
        module.provideBaseActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseActivity> create(ActivityModule module) {
    return new ActivityModule_ProvideBaseActivityFactory(module);
  }
}
