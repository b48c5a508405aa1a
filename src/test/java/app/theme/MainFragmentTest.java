/*
 * Robolectric tests of MainFragment's theme grid inside MainActivity. setUp installs the Neon
 * package before the activity starts. findGrid, marks and cell locate the RecyclerView, lay it out
 * tall enough that every cell is bound, and read each cell's state icon. One test checks which
 * cells show apply, download or no mark, and that after the current theme changes a BusEvent of
 * type 8 moves the apply mark. The other follows taps to ApplyThemeActivity or
 * DownloadThemeActivity, then follows the download page's button to the store and, once the theme
 * is installed, to apply.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.ApplyThemeActivity;
import com.welvelio.callshow.ui.activity.DownloadThemeActivity;
import com.welvelio.callshow.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The theme APK tab of MainActivity: assets/theme_apks.json holds the default theme at 1, Neon (installed here) at 2,
 * Ocean, Sunset and Forest (not installed) at 3, 4 and 6; 0 and 5 are ad cells.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Resource ids are positive and 0 means hidden, so -1 cannot clash with a real mark.
     */
    public static final int AD = -1;
    public static final int APPLY = R.mipmap.btn_home_apply;
    public static final int DOWNLOAD = R.mipmap.foto_theme_item_download;

    private Application app;
    private RecyclerView grid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Neon must be installed before the activity is built, so the first bind already sees it.
        ThemePackages.install("com.welvelio.callshow.theme.neon");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = findGrid(activity);
    }

    public static RecyclerView findGrid(MainActivity activity) {
        // Lets pending fragment transactions and posted work finish, so MainFragment is attached
        // and has a view.
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return f.getView().findViewById(R.id.recyclerview);
        }
        throw new AssertionError("no MainFragment");
    }

    /** Each cell's mark: AD for an ad cell, 0 when hidden, else the mipmap shown. */
    public static int[] marks(RecyclerView grid) {
        ShadowLooper.idleMainLooper();
        // An exact 720 by 8000 size binds all seven cells; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 8000);
        int[] marks = new int[grid.getAdapter().getItemCount()];
        for (int p = 0; p < marks.length; p++) {
            ImageView state = grid.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.iv_state);
            // Ad cells have no iv_state view. For other cells, getCreatedFromResId tells which
            // mipmap the icon was loaded from.
            marks[p] = state == null ? AD
                    : state.getVisibility() != View.VISIBLE ? 0 : shadowOf(state.getDrawable()).getCreatedFromResId();
        }
        return marks;
    }

    public static View cell(RecyclerView grid, int position) {
        marks(grid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridMarksInstalledAndMissingThemesAndEvent8MovesTheApplyMark() {
        // The default theme at 1 is current and shows apply. Neon at 2 is installed but not
        // current, so it shows no mark. Ocean, Sunset and Forest are not installed and show
        // download.
        assertArrayEquals(new int[]{AD, APPLY, 0, DOWNLOAD, DOWNLOAD, AD, DOWNLOAD}, marks(grid));

        ThemeBean neon = new ThemeBean();
        neon.setThemeId(101);
        // Changing the current theme alone does not redraw the grid; the type 8 event posted next
        // is what moves the apply mark from 1 to 2.
        CallShowApplication.getApplicationComponent().getThemeManager().setCurrentTheme(neon);
        AppEventBus.getDefault().post(new BusEvent(8));
        assertArrayEquals(new int[]{AD, 0, APPLY, DOWNLOAD, DOWNLOAD, AD, DOWNLOAD}, marks(grid));
    }

    @Test
    public void tappingAThemeOpensApplyWhenInstalledElseDownloadWhoseButtonOpensApplyOrTheStore() {
        // Cell 2 is the installed Neon, so the tap opens the apply page with Neon in the
        // "themebean" extra.
        cell(grid, 2).performClick();
        Intent apply = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyThemeActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("Neon", apply.<ThemeBean>getParcelableExtra("themebean").getUserName());

        cell(grid, 3).performClick();
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadThemeActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("Ocean", download.<ThemeBean>getParcelableExtra("themebean").getUserName());

        // Builds the download page from the very intent the tap produced, so it receives the same
        // Ocean ThemeBean.
        DownloadThemeActivity page = Robolectric.buildActivity(DownloadThemeActivity.class, download).setup().get();
        ImageView preview = page.findViewById(R.id.perview);
        assertEquals(R.drawable.bg_theme, shadowOf(preview.getDrawable()).getCreatedFromResId());
        View button = page.findViewById(R.id.btn_download);
        button.performClick();
        // The store URI is built from the theme's package name.
        assertEquals("market://details?id=com.welvelio.callshow.theme.ocean",
                shadowOf(app).getNextStartedActivity().getDataString());

        // The same button then opens apply, so the install check happens at click time, not when
        // the page opens.
        ThemePackages.install("com.welvelio.callshow.theme.ocean");
        button.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyThemeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ocean", next.<ThemeBean>getParcelableExtra("themebean").getUserName());
    }
}
