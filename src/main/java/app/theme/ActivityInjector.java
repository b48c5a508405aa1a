package app.theme;

import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;

import javax.inject.Provider;

/**
 * Sets the event bus field of the activities that hold one. BaseActivity declares none, so for
 * the other activities there is nothing to set.
 */
public final class ActivityInjector {

  private ActivityInjector() {
  }

  public static void injectEventBus(MainActivity instance, Provider<? extends AppEventBus> eventBusProvider) {
    instance.mEventBus = eventBusProvider.get();
  }

  public static void injectEventBus(SettingsActivity instance, Provider<? extends AppEventBus> eventBusProvider) {
    instance.mEventBus = eventBusProvider.get();
  }

  public static void injectEventBus(ThemeActivity instance, Provider<? extends AppEventBus> eventBusProvider) {
    instance.mEventBus = eventBusProvider.get();
  }

  public static void injectEventBus(BaseActivity instance, Provider<? extends AppEventBus> eventBusProvider) {
  }
}
