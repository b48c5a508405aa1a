/*
 * Injects a ThemeActivity with an event bus, through the shared ActivityInjector helper, and a
 * theme manager written directly to its field. Each comes from a provider fixed at construction
 * and is fetched again on every injection.
 */
package app.theme;

import com.welvelio.callshow.ui.activity.ThemeActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeActivityInjector implements MembersInjector<ThemeActivity> {
  private final Provider<AppEventBus> eventBusProvider;

  private final Provider<ThemeManager> themeManagerProvider;

  public ThemeActivityInjector(
      Provider<AppEventBus> eventBusProvider,
      Provider<ThemeManager> themeManagerProvider) {
    // The null checks are asserts, so with assertions off a null provider is kept and fails only
    // at injection.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<ThemeActivity> create(
      Provider<AppEventBus> eventBusProvider,
      Provider<ThemeManager> themeManagerProvider) {
    return new ThemeActivityInjector(eventBusProvider, themeManagerProvider);
  }

  @Override
  public void injectMembers(ThemeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectEventBus(instance, eventBusProvider);
    instance.mThemeManager = this.themeManagerProvider.get();
  }
}
