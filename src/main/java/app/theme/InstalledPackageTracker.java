package app.theme;

import android.content.Intent;
import android.text.TextUtils;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.ArrayList;

/**
 * Lazily created single instance that tracks added package names starting with "com.".
 */
public class InstalledPackageTracker {
  private static InstalledPackageTracker instance = null;
  private ArrayList<String> installedPackages = new ArrayList<>();

  public static InstalledPackageTracker getInstance() {
    if (instance == null) instance = new InstalledPackageTracker();
    return instance;
  }

  public void onPackageEvent(String event, String packageName) {
    if (Intent.ACTION_PACKAGE_ADDED.equals(event)) {
      if (packageName != null && packageName.startsWith("com.")) {
        // Duplicates are skipped, so each package appears once.
        if (!installedPackages.contains(packageName)) installedPackages.add(packageName);
      }
    }

    if (Intent.ACTION_PACKAGE_REMOVED.equals(event)) {
      // Removal runs for any name. An absent or null name leaves the list unchanged.
      installedPackages.remove(packageName);
      if (packageName != null && packageName.startsWith("com.")) {
        ThemeBean theme = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentTheme();
        // The current theme's package was uninstalled: fall back to the default theme
        if(!TextUtils.isEmpty(theme.getThemePackageName()) && packageName.equals(theme.getThemePackageName())) {
        	CallShowApplication.getApplicationComponent().getThemeManager().setCurrentTheme(null);
        	// The event is posted only after the default theme is persisted and cached.
        	BusEvent outEvent = new BusEvent(8);
        	AppEventBus.getInstance().post(outEvent);
        }
        
      }
    }
  }
}
