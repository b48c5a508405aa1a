/*
 * Opens ApplyThemeActivity by tapping a cell in the main screen's theme grid and checks what it
 * shows. One test installs a theme package whose icons are solid colours, applies it, and checks
 * the grid's marks afterwards. The other opens the built-in theme that is current at start and
 * checks that its images are bitmaps and that apply is hidden. Grid lookup, cell access, marks and
 * their constants come from MainFragmentTest.
 */
package com.welvelio.callshow.ui.activity;

import static app.theme.MainFragmentTest.AD;
import static app.theme.MainFragmentTest.APPLY;
import static app.theme.MainFragmentTest.DOWNLOAD;
import static app.theme.MainFragmentTest.cell;
import static app.theme.MainFragmentTest.marks;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import app.theme.MainFragmentTest;
import app.theme.ThemePackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplyThemeActivityTest {

    /**
     * The tap starts the activity through the application, so the application's next started
     * intent is the one to build from.
     */
    private ApplyThemeActivity openFromGrid(RecyclerView grid, int position) {
        cell(grid, position).performClick();
        return Robolectric.buildActivity(ApplyThemeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads the solid colour set into an icon. A ClassCastException here means the icon is not a
     * ColorDrawable.
     */
    private static int color(View view) {
        return ((ColorDrawable) ((ImageView) view).getDrawable()).getColor();
    }

    @Test
    public void showsThePackagesImagesAndApplyMakesItCurrentAndMovesTheGridMark() throws Exception {
        ThemePackages.installWithResources("com.welvelio.callshow.theme.neon");
        RecyclerView grid = MainFragmentTest.findGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Position 2 is the installed package's cell, the one that carries APPLY after applying.
        ApplyThemeActivity page = openFromGrid(grid, 2);
        assertEquals("Neon", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals(Color.GREEN, color(page.findViewById(R.id.accept_icon)));
        assertEquals(Color.RED, color(page.findViewById(R.id.reject_icon)));
        assertEquals(Color.BLUE, color(page.findViewById(R.id.avatar_icon)));

        // Applying finishes the page and makes theme 101 current. The grid shown by the main
        // activity must update its marks too.
        page.findViewById(R.id.apply).performClick();
        assertTrue(page.isFinishing());
        assertEquals(101, CallShowApplication.getApplicationComponent().getThemeManager().getCurrentThemeId());
        // After apply, position 2 carries APPLY, ads sit at 0 and 5, and positions 3, 4 and 6
        // carry DOWNLOAD.
        assertArrayEquals(new int[]{AD, 0, APPLY, DOWNLOAD, DOWNLOAD, AD, DOWNLOAD}, marks(grid));
    }

    @Test
    public void theCurrentAssetThemeShowsItsAssetImagesWithoutApply() {
        RecyclerView grid = MainFragmentTest.findGrid(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Position 1 is the built-in theme that is current at start, so the page hides its apply
        // button.
        ApplyThemeActivity page = openFromGrid(grid, 1);
        assertEquals("Lisasa", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.apply).getVisibility());
        // Each icon must be a BitmapDrawable with a bitmap, unlike the ColorDrawables the
        // installed package supplies.
        for (int id : new int[]{R.id.accept_icon, R.id.reject_icon, R.id.avatar_icon}) {
            assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getBitmap());
        }
        assertNotNull(((ImageView) page.findViewById(R.id.bg_gif)).getDrawable());
    }
}
