/*
 * Each get calls provideRecommendItems, which rereads recommend.json, so every caller receives its
 * own list; a null result would throw with the given message.
 */
package app.theme;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class FragmentModule_ProvideRecommendItemsFactory implements Factory<ArrayList<RecommendItem>> {
  private final FragmentModule module;

  public FragmentModule_ProvideRecommendItemsFactory(FragmentModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ArrayList<RecommendItem> get() {
    // This check passes for any asset content, because readAssetList falls back to an empty list.
    return Preconditions.checkNotNull(
        module.provideRecommendItems(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ArrayList<RecommendItem>> create(FragmentModule module) {
    return new FragmentModule_ProvideRecommendItemsFactory(module);
  }
}
