/*
 * Keeps one shared, lazily created list of installed package names starting with "com.", fed by
 * system package broadcasts once register has been called. When a removed package is the one the
 * current theme came from, the theme manager is reset to its default theme. A BusEvent is then
 * posted on the app event bus.
 */
package app.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;

public class InstalledPackageTracker {
  private static InstalledPackageTracker instance = null;
  private ArrayList<String> installedPackages = new ArrayList<>();

  public static InstalledPackageTracker getInstance() {
    // Created on the first call and reused afterwards; nothing here resets it.
    if (instance == null) instance = new InstalledPackageTracker();
    return instance;
  }

  /**
   * Hands the system's package added and removed broadcasts to onPackageEvent. The removal that
   * comes before an update's re-add is skipped, so updating a theme package keeps it current.
   */
  public void register(Context context) {
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addDataScheme("package");
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return;
        // The scheme-specific part of a package URI is the bare package name.
        onPackageEvent(intent.getAction(), intent.getData().getSchemeSpecificPart());
      }
    }, filter);
  }

  public void onPackageEvent(String event, String packageName) {
    if (Intent.ACTION_PACKAGE_ADDED.equals(event)) {
      if (packageName != null && packageName.startsWith("com.")) {
        // Names already in the list are not added again, so each appears once.
        if (!installedPackages.contains(packageName)) installedPackages.add(packageName);
      }
    }

    if (Intent.ACTION_PACKAGE_REMOVED.equals(event)) {
      // Runs for any removed name, even one never added or null; ArrayList.remove then just
      // returns false.
      installedPackages.remove(packageName);
      if (packageName != null && packageName.startsWith("com.")) {
        ThemeBean theme = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentTheme();
        // The current theme's package was uninstalled: fall back to the default theme
        if(!TextUtils.isEmpty(theme.getThemePackageName()) && packageName.equals(theme.getThemePackageName())) {
        	CallShowApplication.getApplicationComponent().getThemeManager().setCurrentTheme(null);
        	AppEventBus.getInstance().post(new BusEvent(8));
        }
        
      }
    }
  }
}
