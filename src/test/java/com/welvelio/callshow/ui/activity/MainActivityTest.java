/*
 * Checks the main screen's tab bar and its from_unhook entry. The first test also confirms that
 * Robolectric created the app's own Application class before checking the four tab titles. The
 * second starts the screen with the flag and checks that the pager lands on page 2.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheAppAndShowsFourTitledTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CallShowApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_main);
        assertEquals(4, tabs.getTabCount());
        // Titles are looked up by resource name at run time. A renamed string gives id 0, and
        // getString then throws instead of failing at compile time.
        String[] titles = {"tab_theme", "tab_theme_apk", "tab_call_block", "tab_recommend"};
        for (int i = 0; i < 4; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title);
            int id = activity.getResources().getIdentifier(titles[i], "string", activity.getPackageName());
            assertEquals(activity.getString(id), title.getText().toString());
        }
    }

    @Test
    public void fromUnhookOpensTheCallBlockerPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("from_unhook", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs any posted work before the pager's current item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
