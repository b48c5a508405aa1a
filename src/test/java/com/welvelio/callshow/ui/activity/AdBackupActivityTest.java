/*
 * Tests the screen that the after-call screen's close button opens, which shows either a
 * recommended theme or a try-it view. Each test sets the custom theme list and opens the
 * after-call screen. It clicks close and builds the next activity from the intent that click
 * started. It then checks the visible view, the button text and the activity the button starts.
 * The class rule serves the recommended theme's image that Glide loads.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import localserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class AdBackupActivityTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();

    /**
     * Builds themes that carry only an id and replaces the manager's custom list with them, so the
     * screen's choice depends only on these ids.
     */
    private static void setThemes(int... ids) {
        ArrayList<ThemeBean> themes = new ArrayList<>();
        for (int id : ids) {
            ThemeBean theme = new ThemeBean();
            theme.setThemeId(id);
            themes.add(theme);
        }
        CallShowApplication.getApplicationComponent().themeManager().setCustomThemes(themes);
    }

    /** Opened the way the after-call screen's close button opens it. */
    private static AdBackupActivity open() {
        // The number and flag extras select the hang-up case. Reusing the intent the close button
        // starts gives AdBackupActivity exactly the extras the real path sends.
        UnHookCallActivity unhook = Robolectric.buildActivity(UnHookCallActivity.class,
                new Intent().putExtra("number", "5550100").putExtra("flag", "UN_HOOK")).setup().get();
        unhook.findViewById(R.id.iv_close).performClick();
        Intent next = shadowOf(unhook).getNextStartedActivity();
        return Robolectric.buildActivity(AdBackupActivity.class, next).setup().get();
    }

    private static String button(AdBackupActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_do_download)).getText().toString();
    }

    @Test
    public void oneThemeIsRecommendedAndDownloadOpensTheMainScreen() throws Exception {
        setThemes(101);
        AdBackupActivity activity = open();
        // With a single theme, the recommend view shows and the iv_hutui image is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_theme).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_hutui).getVisibility());
        assertEquals(activity.getString(R.string.go_download), button(activity));
        // the recommended theme's image (recommand/101.png) comes from the server; Glide clears the view until then
        ImageView image = activity.findViewById(R.id.iv_recommend);
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper so Glide's posted
        // result reaches the view. It stops as soon as a drawable appears.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A GlideBitmapDrawable shows that Glide delivered the decoded image from the server.
        assertTrue(image.getDrawable() instanceof GlideBitmapDrawable);
        activity.findViewById(R.id.tv_do_download).performClick();
        // Download starts the main screen with from_unhook set, which MainActivityTest shows opens
        // the third page, and finishes this screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_unhook", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withMoreThemesDownloadOpensTheRecommendedThemeAndTryItOnlyCloses() {
        // theme 0 is built in and never recommended: the theme view recommends 102, at position 1
        setThemes(0, 102);
        boolean sawTheme = false;
        boolean sawTryIt = false;
        // the screen picks the theme view or the try-it view at random: open it until both came
        for (int i = 0; i < 40 && !(sawTheme && sawTryIt); i++) {
            AdBackupActivity activity = open();
            // The button text tells the views apart. go_download marks the theme view; try_it
            // marks the try-it view, which also shows iv_hutui.
            boolean theme = button(activity).equals(activity.getString(R.string.go_download));
            if (!theme) {
                assertEquals(activity.getString(R.string.try_it), button(activity));
                assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_hutui).getVisibility());
            }
            activity.findViewById(R.id.tv_do_download).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (theme) {
                assertEquals(ThemeActivity.class.getName(), next.getComponent().getClassName());
                // Position 1 is theme 102's index in the list set above.
                assertEquals(1, next.getIntExtra("position", -1));
            } else {
                // In the try-it view the button starts no activity and only finishes the screen.
                assertNull(next);
            }
            assertTrue(activity.isFinishing());
            sawTheme |= theme;
            sawTryIt |= !theme;
        }
        assertTrue(sawTheme && sawTryIt);
    }
}
