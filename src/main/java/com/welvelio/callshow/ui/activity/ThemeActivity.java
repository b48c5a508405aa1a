package com.welvelio.callshow.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.bean.ThemeBean;

import app.theme.AppEventBus;
import app.theme.BusEvent;
import app.theme.ThemeManager;
import app.theme.ThemeDetailPagerAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 主题详情界面：左右滑动浏览主题，每页一个ThemeFragment. Apply makes the shown theme the current one
 * and posts bus event 8.
 */
public class ThemeActivity extends ToolsBarActivity {
    private static final String EXTRA_POSITION = "position";

    @Inject
    public AppEventBus mEventBus;

    @Inject
    public ThemeManager mThemeManager;

    private ViewPager mVpTheme;
    private ArrayList<ThemeBean> mThemes;

    /**
     * Opens the themes that the gallery holds (ThemeManager.getCustomThemes) at the given index.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void setupView() {
        mVpTheme = findViewById(R.id.vp_theme);
        findViewById(R.id.tv_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mThemeManager.setCurrentTheme(mThemes.get(mVpTheme.getCurrentItem()));
                mEventBus.post(new BusEvent(8));
            }
        });
    }

    @Override
    protected void initData() {
        mThemes = mThemeManager.getCustomThemes();
        ThemeDetailPagerAdapter adapter = new ThemeDetailPagerAdapter(getSupportFragmentManager(), mThemes);
        mVpTheme.setAdapter(adapter);
        mVpTheme.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }
}
