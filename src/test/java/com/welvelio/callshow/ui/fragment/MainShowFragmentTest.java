/*
 * Checks the theme gallery on MainActivity's main page against a local server started once for the
 * class. It covers card content and state icons, paging with load more, pull-to-refresh, and the
 * fallback to the single default card when the server can't be reached. Tests build a
 * MainActivity, find the grid and poll with await, which idles the main looper while network work
 * finishes on other threads. Two tests time from the build to show that results or fallbacks wait
 * out a minimum delay. One swaps the server URL property and restores it in finally.
 */
package com.welvelio.callshow.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.activity.MainActivity;

import localserver.LocalServer;
import localserver.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainShowFragmentTest {
    @ClassRule
    public static final ServerRule server = new ServerRule();

    /** Runs the main looper until the condition holds or the time is up. */
    public static void await(long millis, BooleanSupplier condition) throws InterruptedException {
        // The looper idles once more after the loop, so work posted as the condition turned true,
        // or at timeout, still runs; await never fails, so the caller asserts.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView openGallery() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.xcv_mainshow);
        // Waits up to 8 s for the first load to put any card in the grid.
        await(8000, () -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    public static int stateIcon(RecyclerView grid, int position) {
        View card = grid.findViewHolderForAdapterPosition(position).itemView;
        // Gives the resource id the state icon's drawable was created from.
        return shadowOf(((ImageView) card.findViewById(R.id.iv_state)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pullToRefresh(RecyclerView grid) {
        // Scrolls far up first so the grid is at its top, where a downward drag counts as a pull.
        grid.scrollBy(0, -100000);
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 400, 800};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // All three events carry the same time; only y changes, from 10 to 400 to 800.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }

    private static void loadMore(RecyclerView grid) {
        grid.scrollBy(0, 100000);
        // Reports the idle scroll state by hand, then advances the main looper 2 s so delayed work
        // posted by the load runs.
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void showsTheDefaultThemeThenTheServerThemesOnCards() throws Exception {
        RecyclerView grid = openGallery();
        assertEquals(4, grid.getAdapter().getItemCount());
        View card = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mira", text(card, R.id.name));
        assertEquals("Aurora", text(card, R.id.theme_name));
        assertEquals("1520 views", text(card, R.id.theme_num));
        // The card at 0 carries the same name as the lone fallback card in the server-down test,
        // with the apply icon; the card at 1 shows the not-downloaded icon.
        assertEquals("Lisasa", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.name));
        assertEquals(R.mipmap.btn_home_apply, stateIcon(grid, 0));
        assertEquals(R.mipmap.btn_home_undownload, stateIcon(grid, 1));
    }

    @Test
    public void loadMoreGrowsThePageUntilNoMoreAndRefreshRestartsFromTheFirst() throws Exception {
        RecyclerView grid = openGallery();
        // Four themes: the first page and the second both hold all four, the third is empty.
        loadMore(grid);
        // Null means no toast has been shown yet in this test.
        assertNull(lastToast());
        assertEquals(4, grid.getAdapter().getItemCount());
        loadMore(grid);
        assertEquals("No more themes", lastToast());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Cleared so the toast checks after the refresh can only see new ones.
        ShadowToast.reset();
        boolean[] changed = {false};
        // The count is 4 both before and after the refresh, so a data-changed callback is what
        // shows the reload has arrived.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        pullToRefresh(grid);
        await(8000, () -> changed[0]);
        assertEquals(4, grid.getAdapter().getItemCount());
        loadMore(grid);
        // Paging restarted with the refresh: one load is quiet again and the next gives the
        // no-more toast.
        assertNull(lastToast());
        loadMore(grid);
        assertEquals("No more themes", lastToast());
    }

    @Test
    public void withTheServerStoppedTheDefaultThemeShowsAfterTheMinimumDelay() throws Exception {
        String url = server.url();
        // Starting and stopping a second server gives a URL where nothing listens, so requests
        // fail to connect.
        LocalServer stopped = LocalServer.start();
        String deadUrl = stopped.url();
        stopped.stop();
        // The live URL was saved above and is restored in finally.
        System.setProperty(LocalServer.API_BASE_URL, deadUrl);
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        try {
            // A first gallery loads the app's classes, so the second one starts well within the minimum delay.
            Robolectric.buildActivity(MainActivity.class).setup();
            // Timing starts just before the gallery whose fallback is measured.
            long start = System.currentTimeMillis();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Another gallery's page is left within the delay: its fallback arrives without a crash.
            Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
            MainActivity left = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewPager) left.findViewById(R.id.vp_main)).setCurrentItem(2, false);
            RecyclerView grid = activity.findViewById(R.id.xcv_mainshow);
            await(8000, () -> grid.getAdapter().getItemCount() > 0);
            // At least 3400 ms pass before the fallback card shows, even though the failed request
            // returns far sooner.
            assertTrue(System.currentTimeMillis() - start >= 3400);
            // Runs the looper 500 ms more so the left gallery's pending fallback also fires before
            // crashes are checked.
            await(500, () -> false);
            assertEquals(Collections.emptyList(), crashes);
            // One card, the default theme, rather than the four the live server gives.
            assertEquals(1, grid.getAdapter().getItemCount());
            assertEquals("Lisasa", text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.name));
            // A failed refresh toasts after the delay too.
            pullToRefresh(grid);
            await(8000, () -> lastToast() != null);
            assertEquals("Refresh failed, please try again", lastToast());
        } finally {
            // Restored even on failure, so later tests reach the live server and keep the original
            // handler.
            System.setProperty(LocalServer.API_BASE_URL, url);
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void networkBackReloadsAnEmptyGrid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Reports a disconnected Wi-Fi network as the active one, so the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A first gallery loads the app's classes, so the second one starts well within the minimum delay.
        Robolectric.buildActivity(MainActivity.class).setup();
        long start = System.currentTimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.xcv_mainshow);
        // Offline the request fails at once and the grid stays empty through the minimum delay.
        assertEquals(0, grid.getAdapter().getItemCount());
        // Puts back the saved network info, then broadcasts the connectivity change that is
        // expected to trigger the reload.
        shadowOf(cm).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(8000, () -> grid.getAdapter().getItemCount() == 4);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The failed loads' delayed fallbacks were dropped by the reload: the themes stay past the minimum delay.
        await(6000 - (System.currentTimeMillis() - start), () -> false);
        // Still four cards, 6 s after the build and past the 3400 ms delay: a fallback firing now
        // would show the single default card instead.
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}
