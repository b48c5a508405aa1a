/*
 * Builds the main tabbed screen from the injected MainTabAdapter and keeps each tab's header in
 * step with the selection. onCreate runs setupView before initData, because initData uses the
 * views that setupView looks up. It also registers the network receiver, which onDestroy removes.
 * Launch intents are handled both at creation and through onNewIntent, and the rating dialog
 * appears on one exact start count.
 */
package com.welvelio.callshow.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;

import app.theme.AppEventBus;
import app.theme.AppUtils;
import app.theme.BusEvent;
import app.theme.MainTabAdapter;
import app.theme.PrefsStore;
import app.theme.RateDialogFragment;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 主界面：主题、主题包、来电拦截、推荐四个标签页。Started with "from_unhook" set, it opens the call
 * blocker tab on its call log page.
 */
public class MainActivity extends BaseActivity {
    /**
     * Boolean extra read by handleIntent; when it is absent it counts as false, so ordinary
     * launches stay on the current tab.
     */
    public static final String EXTRA_FROM_UNHOOK = "from_unhook";

    /** Position of CallBolockFragment in ActivityModule's page list. */
    private static final int CALL_BLOCK_TAB = 2;

    /** Starts counted before the one that asks for a rating (the theme gallery counts each start). */
    private static final int RATE_START_COUNT = 2;

    @Inject
    public AppEventBus mEventBus;

    @Inject
    public MainTabAdapter mMainAdapter;

    @Inject
    @Named("main")
    public List<String> mTitles;

    private TabLayout mTlMain;
    private ViewPager mVpMain;
    private ImageView mIvSettings;

    /**
     * Posts bus event 4 when the network comes back, so an empty theme grid loads again.
     */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isInitialStickyBroadcast is true for the connectivity broadcast replayed at
            // registration, so registering alone never posts the event; only a later change with a
            // working network does.
            if (!isInitialStickyBroadcast() && AppUtils.isNetworkAvailable(context)) {
                mEventBus.post(new BusEvent(4));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setupView();
        initData();
        // Unregistered in onDestroy; leaving it registered would leak the activity.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the first launch
        // intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void setupView() {
        mTlMain = findViewById(R.id.tl_main);
        mVpMain = findViewById(R.id.vp_main);
        mIvSettings = findViewById(R.id.iv_settings);
        mIvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        mVpMain.setAdapter(mMainAdapter);
        mTlMain.setupWithViewPager(mVpMain);
        // Each tab shows the adapter's own tab view; the selected one is marked.
        for (int i = 0; i < mTlMain.getTabCount(); i++) {
            TabLayout.Tab tab = mTlMain.getTabAt(i);
            if (tab != null) {
                // The selected state comes from the pager's current item at setup time.
                tab.setCustomView(mMainAdapter.createTabView(i, i == mVpMain.getCurrentItem()));
            }
        }
        mTlMain.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is rebuilt rather than updated, so createTabView alone decides
                // how a selected or unselected tab looks.
                tab.setCustomView(mMainAdapter.createTabView(tab.getPosition(), true));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(mMainAdapter.createTabView(tab.getPosition(), false));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Handled after the tabs are set up, so jumping to the call blocker page also updates its
        // tab header through the listener above.
        handleIntent(getIntent());
        // This is an exact match, so the prompt shows only when the count is 2, not on starts 1 or
        // 3.
        if (PrefsStore.getAppStartCount() == RATE_START_COUNT) {
            RateDialogFragment.present(getSupportFragmentManager());
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_FROM_UNHOOK, false)) {
            // Passing false turns off the scroll animation, so the page switches at once.
            mVpMain.setCurrentItem(CALL_BLOCK_TAB, false);
            // Posted once the pager has laid out its pages, so the call blocker page is there to
            // hear it.
            mVpMain.post(new Runnable() {
                @Override
                public void run() {
                    mEventBus.post(new BusEvent(19));
                }
            });
        }
    }

    @Override
    public void initializeInjector() {
        // Fills the @Inject fields from the activity component; they are null until this has run.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
