/*
 * Fills a MainActivity with an event bus, a tab adapter and a list of titles, each taken from its
 * own provider on every injectMembers call. The event bus is set through the shared
 * ActivityInjector helper. The adapter and the titles are written straight into the activity's
 * fields.
 */
package app.theme;

import com.welvelio.callshow.ui.activity.MainActivity;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  private final Provider<AppEventBus> eventBusProvider;
  private final Provider<MainTabAdapter> mainAdapterProvider;
  private final Provider<List<String>> titlesProvider;

  public MainActivityInjector(
      Provider<AppEventBus> eventBusProvider,
      Provider<MainTabAdapter> mainAdapterProvider,
      Provider<List<String>> titlesProvider) {
    // Null checks are asserts and run only when assertions are enabled at run time.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert mainAdapterProvider != null;
    this.mainAdapterProvider = mainAdapterProvider;
    assert titlesProvider != null;
    this.titlesProvider = titlesProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<AppEventBus> eventBusProvider,
      Provider<MainTabAdapter> mainAdapterProvider,
      Provider<List<String>> titlesProvider) {
    return new MainActivityInjector(eventBusProvider, mainAdapterProvider, titlesProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectEventBus(instance, eventBusProvider);
    // The adapter and titles come from separate providers, so nothing here ties the title count to
    // the adapter's pages.
    instance.mMainAdapter = this.mainAdapterProvider.get();
    instance.mTitles = this.titlesProvider.get();
  }
}
