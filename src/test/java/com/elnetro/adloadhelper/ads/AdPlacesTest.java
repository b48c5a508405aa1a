/*
 * Drives each native ad place in the app through its loading and failed states, using ad SDKs that
 * return no fill. The test walks the main screen's tabs, the after-call screen and the two theme
 * screens. For each place found in a view tree, it reads the progress bar and failure view, taps
 * to retry, and checks that the retry ends in failure again. The before-method first empties the
 * helper's in-flight load map so that no place is joined to a load whose answer is gone. The
 * helpers find places by a depth-first walk of the decor view.
 */
package com.elnetro.adloadhelper.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elnetro.adloadhelper.AdLoadingHelper;
import com.elnetro.adloadhelper.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.ApplyThemeActivity;
import com.welvelio.callshow.ui.activity.DownloadThemeActivity;
import com.welvelio.callshow.ui.activity.MainActivity;
import com.welvelio.callshow.ui.activity.UnHookCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The native ad places, with ad SDKs that never fill. */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {

    /**
     * Ad loads that earlier tests left in flight lost their answers when Robolectric reset the main looper; the helper
     * (one for the process) would have the new places join them for 20 s, so they are dropped first.
     */
    @Before
    public void dropLoadsLeftInFlight() throws Exception {
        // The map is a private field of the process-wide helper, so it is reached by reflection.
        // getDeclaredField throws NoSuchFieldException if the field is renamed, which fails every
        // test in this class before it runs.
        Field loadingAds = AdLoadingHelper.class.getDeclaredField("loadingAds");
        loadingAds.setAccessible(true);
        ((Map<?, ?>) loadingAds.get(AdLoadingHelper.getInstance())).clear();
    }

    @Test
    public void everyAdPlaceShowsLoadingThenTheFailedViewThatRetriesOnATap() {
        // setup runs the activity through create, start and resume. Idling lets the first tab's
        // load attempt finish before its places are collected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The first tab's places are recorded as seen, so the tab loop below skips them when they
        // turn up again.
        List<AnimateLoadingView> seen = places(main);
        retriesOnTap(seen.get(0));
        ViewPager pager = main.findViewById(com.welvelio.callshow.R.id.vp_main);
        // Tabs 1 to 3 are switched to without animation. Pages built for earlier tabs can still be
        // in the tree, and the seen list keeps each place from being checked twice.
        for (int tab = 1; tab <= 3; tab++) {
            pager.setCurrentItem(tab, false);
            for (AnimateLoadingView place : places(main)) {
                if (seen.contains(place)) continue;
                seen.add(place);
                // A newly found place must still show loading before the looper runs, because its
                // failed load is delivered through the main looper.
                assertState("loading", place);
                ShadowLooper.idleMainLooper();
                retriesOnTap(place);
            }
        }
        // The count is the first tab's places plus each new place found on tabs 1 to 3. Adding or
        // losing a place on any tab changes it.
        assertEquals(3, seen.size());

        // The flag and number extras open the after-call screen in its hang-up case. onlyPlace
        // then requires exactly one ad place there.
        Intent unhook = new Intent(RuntimeEnvironment.getApplication(), UnHookCallActivity.class)
                .putExtra("flag", "UN_HOOK").putExtra("number", "5551234");
        retriesOnTap(onlyPlace(Robolectric.buildActivity(UnHookCallActivity.class, unhook).setup().get()));
        // A theme bean with type, id, package and background is enough for both theme screens to
        // build their pages from the themebean extra.
        ThemeBean pack = new ThemeBean();
        pack.setType(1);
        pack.setThemeId(101);
        pack.setThemePackageName("com.welvelio.callshow.theme.neon");
        pack.setBackgroundUrl("bg_theme");
        for (Class<? extends Activity> screen : new Class[] {ApplyThemeActivity.class, DownloadThemeActivity.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("themebean", pack);
            retriesOnTap(onlyPlace(Robolectric.buildActivity(screen, intent).setup().get()));
        }
    }

    /**
     * Idles first so any pending failure lands. It then clicks the progress bar's parent, which
     * the test relies on to carry the retry handler. The second idle lets the retried load fail
     * again.
     */
    private static void retriesOnTap(AnimateLoadingView place) {
        ShadowLooper.idleMainLooper();
        assertState("failed", place);
        ((View) place.findViewById(R.id.progressbar).getParent()).performClick();
        assertState("loading", place);
        ShadowLooper.idleMainLooper();
        assertState("failed", place);
    }

    /**
     * A place is "loading" or "failed" only when exactly one of the two views is visible. Both or
     * neither gives "neither", so a wrong state fails with a readable name.
     */
    private static void assertState(String state, AnimateLoadingView place) {
        boolean loading = place.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE;
        boolean failed = place.findViewById(R.id.load_fail).getVisibility() == View.VISIBLE;
        assertEquals(state, loading && !failed ? "loading" : failed && !loading ? "failed" : "neither");
    }

    private static AnimateLoadingView onlyPlace(Activity activity) {
        List<AnimateLoadingView> places = places(activity);
        assertEquals(1, places.size());
        return places.get(0);
    }

    private static List<AnimateLoadingView> places(Activity activity) {
        List<AnimateLoadingView> places = new ArrayList<>();
        find(activity.getWindow().getDecorView(), places);
        return places;
    }

    /**
     * The walk does not check visibility. Places inside hidden or off-screen views are collected
     * too, in layout order.
     */
    private static void find(View view, List<AnimateLoadingView> places) {
        if (view instanceof AnimateLoadingView) places.add((AnimateLoadingView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), places);
        }
    }
}
