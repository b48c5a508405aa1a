/*
 * Each get calls provideThemeBeans, which parses theme_apks.json again, so callers receive
 * separate lists rather than one shared instance.
 */
package app.theme;

import com.welvelio.callshow.bean.ThemeBean;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class FragmentModule_ProvideThemeBeansFactory implements Factory<ArrayList<ThemeBean>> {
  private final FragmentModule module;

  public FragmentModule_ProvideThemeBeansFactory(FragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ArrayList<ThemeBean> get() {
    // This check passes for any asset content, since a missing or broken file already yields an
    // empty list.
    return Preconditions.checkNotNull(
        module.provideThemeBeans(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArrayList<ThemeBean>> create(FragmentModule module) {
    return new FragmentModule_ProvideThemeBeansFactory(module);
  }
}
