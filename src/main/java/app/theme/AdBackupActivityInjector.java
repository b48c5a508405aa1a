/*
 * Sets the mThemeManager field of an AdBackupActivity from a provider fixed at construction. The
 * provider is asked again on every injectMembers call, so whether activities share one manager
 * depends on how that provider is bound.
 */
package app.theme;

import com.welvelio.callshow.ui.activity.AdBackupActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdBackupActivityInjector implements MembersInjector<AdBackupActivity> {
  private final Provider<ThemeManager> themeManagerProvider;

  public AdBackupActivityInjector(Provider<ThemeManager> themeManagerProvider) {
    assert themeManagerProvider != null;
    this.themeManagerProvider = themeManagerProvider;
  }

  public static MembersInjector<AdBackupActivity> create(Provider<ThemeManager> themeManagerProvider) {
    return new AdBackupActivityInjector(themeManagerProvider);
  }

  @Override
  public void injectMembers(AdBackupActivity instance) {
    // A null activity throws here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mThemeManager = this.themeManagerProvider.get();
  }
}
