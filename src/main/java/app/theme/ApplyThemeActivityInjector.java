/*
 * Injects an ApplyThemeActivity with an event bus and a theme manager, each drawn from a provider
 * passed to the constructor or to create. The event bus goes through the shared ActivityInjector
 * helper, which decides the field it sets. The theme manager is written straight into the
 * activity's mThemeManager field.
 */
package app.theme;

import com.welvelio.callshow.ui.activity.ApplyThemeActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplyThemeActivityInjector implements MembersInjector<ApplyThemeActivity> {
  private final Provider<AppEventBus> eventBusProvider;
  private final Provider<ThemeManager> themeManagerProvider;

  public ApplyThemeActivityInjector(
            Provider<AppEventBus> eventBusProvider, Provider<ThemeManager> themeManagerProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails only when injectMembers calls get on it.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<ApplyThemeActivity> create(
        Provider<AppEventBus> eventBusProvider, Provider<ThemeManager> themeManagerProvider) {  
    return new ApplyThemeActivityInjector(eventBusProvider, themeManagerProvider);
  }

  @Override
  public void injectMembers(ApplyThemeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectEventBus(instance, eventBusProvider);
    instance.mThemeManager = this.themeManagerProvider.get();
  }
}
