/*
 * Injects only the event bus into a SettingsActivity, handing the field write to the shared
 * ActivityInjector helper with the provider given to the constructor or create.
 */
package app.theme;

import com.welvelio.callshow.ui.activity.SettingsActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivityInjector implements MembersInjector<SettingsActivity> {
  private final Provider<AppEventBus> eventBusProvider;

  public SettingsActivityInjector(Provider<AppEventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<AppEventBus> eventBusProvider) {
    return new SettingsActivityInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity throws NullPointerException before the helper is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectEventBus(instance, eventBusProvider);
  }
}
