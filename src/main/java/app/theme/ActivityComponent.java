/*
 * Dagger component that injects the six activity types listed below. It draws application-wide
 * objects from AppComponent, which it depends on, and activity-level ones from ActivityModule.
 */
package app.theme;

import com.welvelio.callshow.ui.activity.AdBackupActivity;
import com.welvelio.callshow.ui.activity.ApplyThemeActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.SettingsActivity;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;

import dagger.Component;

@Component(
        dependencies = AppComponent.class,
        modules = ActivityModule.class
)
public interface ActivityComponent {
    void inject(ApplyThemeActivity activity);

    void inject(MainActivity activity);

    void inject(ThemeActivity activity);

    void inject(SettingsActivity activity);

    void inject(UnHookCallActivity activity);

    void inject(AdBackupActivity activity);

}
