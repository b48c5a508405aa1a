package com.welvelio.callshow.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;

import app.theme.ThemeManager;
import app.theme.ThemePagerAdapter2;

import javax.inject.Inject;

/**
 * 主题详情界面：左右滑动浏览主题，每页一个ThemeFragment
 */
public class ThemeActivity extends ToolsBarActivity {
    private static final String EXTRA_POSITION = "position";

    @Inject
    public ThemeManager mThemeManager;

    private ViewPager mVpTheme;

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
    }

    @Override
    protected void initData() {
        ThemePagerAdapter2 adapter = new ThemePagerAdapter2(getSupportFragmentManager(), mThemeManager.getCustomThemes());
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
