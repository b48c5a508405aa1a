/*
 * Robolectric test that a package-removed broadcast resets the current theme only when the current
 * theme's package has really been uninstalled. It sets theme 101 from the installed Neon package
 * and then sends two removals that must leave it: a replacing removal of Neon and a removal of
 * another package. After Neon is deleted from the shadow package manager, the same broadcast must
 * drop the theme id to 0. An AppEventBus subscription records BusEvent types to check that exactly
 * one event, type 8, was posted over the whole sequence.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class InstalledPackageTrackerTest {

    @Test
    public void removingTheCurrentThemesPackageResetsTheDefaultTheme() {
        Application app = RuntimeEnvironment.getApplication();
        String neon = "com.welvelio.callshow.theme.neon";
        ThemePackages.install(neon);
        ThemeManager themes = CallShowApplication.getApplicationComponent().getThemeManager();
        ThemeBean theme = new ThemeBean();
        theme.setThemeId(101);
        theme.setType(1);
        theme.setThemePackageName(neon);
        themes.setCurrentTheme(theme);
        final List<Integer> events = new ArrayList<>();
        Subscription subscription = AppEventBus.getDefault().toObservable(BusEvent.class).subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent event) {
                events.add(event.type);
            }
        });

        // An update of the theme's package and the removal of another package keep the theme.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + neon))
                .putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.welvelio.callshow.theme.ocean")));
        // Runs the queued broadcasts on the main looper before the assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(101, themes.getCurrentThemeId());

        // Deletes the package before broadcasting, as a real uninstall does.
        shadowOf(app.getPackageManager()).deletePackage(neon);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + neon)));
        ShadowLooper.idleMainLooper();
        // Unsubscribes first, so nothing posted later can change events before it is checked.
        subscription.unsubscribe();
        assertEquals(0, themes.getCurrentThemeId());
        assertEquals("[8]", events.toString());
    }
}
