/*
 * Dagger Factory for the activity's FragmentManager: each get() first asks activityProvider for
 * the activity, then passes it to ActivityModule.provideFragmentManager, which returns that
 * activity's support fragment manager.
 */
package app.theme;

import android.support.v4.app.FragmentManager;

import com.welvelio.callshow.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final ActivityModule module;

  private final Provider<BaseActivity> activityProvider;

  public ActivityModule_ProvideFragmentManagerFactory(ActivityModule module, Provider<BaseActivity> activityProvider) {
    // These asserts run only when the JVM enables assertions; otherwise a null argument is stored
    // and fails later in get().
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    // A null manager throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideFragmentManager(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FragmentManager> create(ActivityModule module, Provider<BaseActivity> activityProvider) {
    return new ActivityModule_ProvideFragmentManagerFactory(module, activityProvider);
  }
}
