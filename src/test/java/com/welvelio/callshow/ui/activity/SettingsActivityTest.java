/*
 * Opens settings from the main screen's settings button and checks the defaults. It then flips
 * both switches and moves the flash-interval bar one key step. A fresh settings activity is built
 * without an intent, so the changed values it shows can only come from storage.
 */
package com.welvelio.callshow.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvelio.callshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void mainOpensSettingsWhoseChangesAreKeptAcrossStarts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(((SwitchCompat) settings.findViewById(R.id.sw_call_show)).isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.sw_call_flash)).isChecked());
        // The defaults are call show on, flash off and a 500 ms interval.
        assertEquals("500 ms", ((TextView) settings.findViewById(R.id.tv_flash_interval)).getText().toString());
        settings.findViewById(R.id.sw_call_show).performClick();
        settings.findViewById(R.id.sw_call_flash).performClick();
        // One right-arrow key press moves the bar by its key step. The second start expects
        // progress 5 and 600 ms, 100 ms above the default.
        settings.findViewById(R.id.sb_flash_interval)
                .onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The first screen is finished before a new one is built, so the second holds none of its
        // view state.
        settings.finish();

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.sw_call_show)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.sw_call_flash)).isChecked());
        assertEquals(5, ((SeekBar) again.findViewById(R.id.sb_flash_interval)).getProgress());
        assertEquals("600 ms", ((TextView) again.findViewById(R.id.tv_flash_interval)).getText().toString());
    }
}
