/*
 * Dagger Factory for the "main" tab titles: get() obtains the activity from activityProvider and
 * passes it to provideTabTitles, which reads four strings from that activity's resources. A new
 * list is built on each call.
 */
package app.theme;

import com.welvelio.callshow.base.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class ActivityModule_ProvideTabTitlesFactory implements Factory<List<String>> {
  private final ActivityModule module;

  private final Provider<BaseActivity> activityProvider;

  public ActivityModule_ProvideTabTitlesFactory(ActivityModule module, Provider<BaseActivity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public List<String> get() {
    // The activity is fetched anew on every get() and never cached in this factory; a null list
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideTabTitles(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<String>> create(ActivityModule module, Provider<BaseActivity> activityProvider) {
    return new ActivityModule_ProvideTabTitlesFactory(module, activityProvider);
  }
}
