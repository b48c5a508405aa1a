/*
 * Checks the theme detail screen opened from the gallery grid. The pager starts at the tapped card
 * and downloads that theme's media from the local server with a progress label. Applying the theme
 * makes it current across a new ThemeManager and marks it in the gallery. openDetail sets the grid
 * and detail fields that every helper reads, so it must run first in each test. await and
 * stateIcon come from MainShowFragmentTest.
 */
package com.welvelio.callshow.ui.activity;

import static com.welvelio.callshow.ui.fragment.MainShowFragmentTest.await;
import static com.welvelio.callshow.ui.fragment.MainShowFragmentTest.stateIcon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import app.theme.ThemeManager;
import localserver.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();

    private RecyclerView grid;
    private ThemeActivity detail;

    /** Opens the gallery, taps the card at this position and opens the detail screen it starts. */
    private void openDetail(int position) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = main.findViewById(R.id.xcv_mainshow);
        // The grid fills asynchronously from the server. The tap waits up to 8 s for it to hold 4
        // items, so the view holder at the position exists.
        await(8000, () -> grid.getAdapter().getItemCount() == 4);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        detail = Robolectric.buildActivity(ThemeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private View page(int position) {
        // Uses the tag format FragmentPagerAdapter gives its pages. Only pages the pager has
        // created are found; for any other position this call chain throws a NullPointerException.
        return detail.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_theme + ":" + position).getView();
    }

    private static ThemeManager themeManager() {
        return CallShowApplication.getApplicationComponent().themeManager();
    }

    private static boolean onDisk(int position) {
        // A theme counts as downloaded when the file at the manager's built path for it exists.
        return new File(themeManager().buildThemeUrl(themeManager().getCustomThemes().get(position))).exists();
    }

    private ImageView media(int position) {
        return page(position).findViewById(R.id.bg_gif);
    }

    private void awaitMediaShown(int position) throws InterruptedException {
        // Waits up to 8 s until the page's media view is visible and holds a drawable.
        await(8000, () -> media(position).getVisibility() == View.VISIBLE && media(position).getDrawable() != null);
    }

    @Test
    public void tappingTheSecondThemeOpensItAndDownloadsItsMediaWithProgress() throws Exception {
        openDetail(1);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.vp_theme)).getCurrentItem());
        assertEquals("Mira", ((TextView) page(1).findViewById(R.id.name)).getText().toString());
        awaitMediaShown(1);
        String progress = ((TextView) page(1).findViewById(R.id.progress)).getText().toString();
        // The message carries the progress text and disk state, so a failure shows how far the
        // download got.
        assertEquals("media shown; progress reads " + progress + ", on disk: " + onDisk(1), View.VISIBLE, media(1).getVisibility());
        assertNotNull(media(1).getDrawable());
        // The label must have reached 100% and then be hidden once the media shows.
        assertEquals("Loading 100%", progress);
        assertEquals(View.GONE, page(1).findViewById(R.id.progress).getVisibility());
        assertTrue(onDisk(1));
        // Theme 0, the page beside it, shows its built-in media without a download.
        awaitMediaShown(0);
        assertEquals(View.VISIBLE, media(0).getVisibility());
        assertNotNull(media(0).getDrawable());
        assertEquals(View.GONE, page(0).findViewById(R.id.progress_download).getVisibility());
        assertFalse(onDisk(0));
    }

    @Test
    public void applyMakesTheThemeCurrentAcrossARestartAndTheGalleryMarksIt() throws Exception {
        openDetail(1);
        awaitMediaShown(1);
        detail.findViewById(R.id.tv_apply).performClick();
        // Idling lets the apply's posted work finish before the current theme id is read.
        ShadowLooper.idleMainLooper();
        assertEquals(101, themeManager().getCurrentThemeId());
        // A new start reads the current theme back from the store.
        assertEquals(101, new ThemeManager().getCurrentThemeId());
        // The gallery marks card 1 as applied and card 0 as downloaded.
        assertEquals(R.mipmap.btn_home_apply, stateIcon(grid, 1));
        assertEquals(R.mipmap.btn_home_downloaded, stateIcon(grid, 0));
    }
}
