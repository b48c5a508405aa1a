/*
 * Dagger Factory for the "main" tab fragment list: each get() calls provideTabFragments, which
 * builds a new four-fragment list every time.
 */
package app.theme;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class ActivityModule_ProvideTabFragmentsFactory implements Factory<List<BaseFragment>> {
  private final ActivityModule module;

  public ActivityModule_ProvideTabFragmentsFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public List<BaseFragment> get() {
    // A null list throws NullPointerException here rather than reaching the injected field.
    return Preconditions.checkNotNull(
        module.provideTabFragments(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<BaseFragment>> create(ActivityModule module) {
    return new ActivityModule_ProvideTabFragmentsFactory(module);
  }
}
