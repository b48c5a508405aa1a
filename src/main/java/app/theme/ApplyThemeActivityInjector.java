package app.theme;

import com.welvelio.callshow.ui.activity.ApplyThemeActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplyThemeActivityInjector implements MembersInjector<ApplyThemeActivity> {
  /**
   * presenterProvider supplies the AppEventBus instance, not a presenter.
   */
  private final Provider<AppEventBus> presenterProvider;
  private final Provider<ThemeManager> themeManagerProvider;

  public ApplyThemeActivityInjector(
            Provider<AppEventBus> presenterProvider, Provider<ThemeManager> themeManagerProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<ApplyThemeActivity> create(
        Provider<AppEventBus> presenterProvider, Provider<ThemeManager> themeManagerProvider) {  
    return new ApplyThemeActivityInjector(presenterProvider, themeManagerProvider);
  }

  @Override
  public void injectMembers(ApplyThemeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The event bus goes in first, then the theme manager. Each value is a fresh get() from its
    // provider.
    ActivityInjector.injectEventBus(instance, presenterProvider);
    instance.mThemeManager = this.themeManagerProvider.get();
  }
}
