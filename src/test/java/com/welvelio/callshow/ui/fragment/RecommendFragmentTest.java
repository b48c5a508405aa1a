/*
 * Starts MainActivity, switches its pager to the recommend page and lays the grid out at a fixed
 * size, then checks each listed app's name and logo and that tapping one starts its market
 * listing. It then builds a separate adapter over a list holding one null entry and checks that
 * tapping the bound cell starts nothing.
 */
package com.welvelio.callshow.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.activity.MainActivity;

import app.theme.LogoAdapter;
import app.theme.LogoAdapterFactory;
import app.theme.RecommendItem;

import dagger.internal.MembersInjectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecommendFragmentTest {

    @Test
    public void recommendTabShowsTheListedAppsAndATapOpensTheListing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3, false);
        // Runs the tasks pending on the main looper, so work posted by the page switch has run
        // before the grid is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView grid = main.findViewById(R.id.recommend);
        // A RecyclerView creates its child views only during layout, so the grid is measured and
        // laid out by hand at 720 by 1000 pixels; without this, getChildCount would return 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);

        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] names = {"Call Recorder", "Flash Alerts", "Caller ID", "Ringtones"};
        // All four cells must fit inside the 1000-pixel height for the child count to equal the
        // number of names.
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View item = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) item.findViewById(R.id.name)).getText().toString());
            assertTrue(((ImageView) item.findViewById(R.id.logo)).getDrawable() != null);
        }
        // Index 2 is the "Caller ID" cell, whose listing URI is checked next.
        grid.getChildAt(2).performClick();
        // getNextStartedActivity removes the intent it returns, so the null check at the end sees
        // only activities started after this point.
        Intent listing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.welvelio.callerid", listing.getDataString());

        // A null entry in the list shows a cell whose tap does nothing.
        ArrayList<RecommendItem> withNull = new ArrayList<>(Collections.singletonList((RecommendItem) null));
        // The factory takes a members injector that injects nothing and two providers, one for the
        // activity and one for the list, so the null entry is tried without touching the
        // activity's own data.
        LogoAdapter adapter = LogoAdapterFactory.create(MembersInjectors.<LogoAdapter>noOp(), () -> main, () -> withNull).get();
        // The grid only serves as the parent for inflation, and view type 0 is passed; position 0
        // is the null entry.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(cell, 0);
        cell.itemView.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
