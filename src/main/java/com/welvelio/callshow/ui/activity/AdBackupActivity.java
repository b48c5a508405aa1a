/*
 * Screen shown as a secondary ad page; it logs its display and the time since the stored
 * interval-show time. When the theme manager has custom themes, a random draw picks one of two
 * layouts. The first recommends a theme, showing a remote preview image for showThemeId. The
 * second is a generic "new call flash" layout. On the download button, the chosen id becomes a
 * list position for ThemeActivity, or the app's main screen opens instead. The screen then closes.
 */
package com.welvelio.callshow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import com.welvelio.callshow.R;
import com.welvelio.callshow.base.BaseActivity;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.util.Firebase;

import app.theme.PrefsStore;
import app.theme.ThemeFileUtils;
import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

public class AdBackupActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_do_download)
    TextView mTvDoDownload;
    @Inject
    public ThemeManager mThemeManager;
    @BindView(R.id.rl_theme)
    RelativeLayout mRlTheme;
    @BindView(R.id.iv_hutui)
    ImageView mIvHutui;
    @BindView(R.id.iv_recommend)
    ImageView mIvRecommend;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Stays 0 unless pickShowThemeId runs. getJumpPosition then looks for id 0 or falls back to
     * position 0.
     */
    private int showThemeId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(this).logActionEvent("二次广告详情","显示");
        // Milliseconds elapsed since the time stored in PrefsStore.
        long interval = System.currentTimeMillis() - PrefsStore.getIntervalShowTime();
        Firebase.getInstance(this).logValueEvent("显示广告时间间隔",interval);
        // Window features must be requested before the content view is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView();
        initData();
    }

    @Override
    protected void initData() {
        mTvDoDownload.setOnClickListener(this);
        onNewIntent(getIntent());
        if (mThemeManager != null) {
            List<ThemeBean> customThemes = mThemeManager.getCustomThemes();
            if (customThemes != null && customThemes.size() > 0) {
                pickWhatToShow(customThemes);
            }
        }
    }

    private void pickWhatToShow(List<ThemeBean> customThemes) {
        // Draws from 0 to size-1, and even values pick the recommended layout. With 3 themes, 0
        // and 2 recommend and 1 does not. With 1 theme the draw is always 0, so it always
        // recommends.
        int number = new Random().nextInt(customThemes.size());
        if (number % 2 == 0) {
            pickShowThemeId(customThemes);
            initView(true);
        } else {
            initView(false);
        }
    }


    /**
     * Candidates are themes with a nonzero id that either have no files at their built theme path
     * or are among the selected ids. Downloaded themes that aren't selected are skipped.
     */
    private void pickShowThemeId(List<ThemeBean> customThemes) {
        List<ThemeBean> candidates = new ArrayList<>();
        for (ThemeBean themeBean : customThemes) {
            // Fetched anew for each theme inside the loop.
            ArrayList<Integer> ids = mThemeManager.getSelectedIds();
            String dir = mThemeManager.buildThemeUrl(themeBean);
            boolean isSelected = false;
            for (Integer id : ids) {
                if (themeBean.getThemeId() == id && themeBean.getThemeId() != 0) {
                    isSelected = true;
                    break;
                }
            }
            if (ThemeFileUtils.isFileExists(dir) && !isSelected) {
                continue;
            }
            if (themeBean.getThemeId() != 0) {
                candidates.add(themeBean);
            }
        }
        // With no candidates, a random index from getShowThemeId is used directly as the theme id.
        if (candidates.size() <= 0) {
            showThemeId = getShowThemeId(customThemes.size());
        } else {
            // Uniform random pick among the candidates.
            showThemeId = candidates.get(new Random().nextInt(candidates.size())).getThemeId();
        }
    }

    private void initView(boolean isShow) {
        if (isShow) {
            mRlTheme.setVisibility(View.VISIBLE);
            mIvHutui.setVisibility(View.GONE);
            mTvTitle.setText(getString(R.string.more_theme));
            mTvDoDownload.setText(getString(R.string.go_download));
            // Preview URL is the base from the callshow.image_base_url system property (or the
            // default) plus the id and ".png". Id 12 gives base + "12.png".
            Glide
                    .with(this)
                    .load(System.getProperty("callshow.image_base_url", "https://images.example/recommand/") + showThemeId + ".png")
                    .into(mIvRecommend);
        } else {
            mRlTheme.setVisibility(View.GONE);
            mIvHutui.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.new_callflash));
            mTvDoDownload.setText(getString(R.string.try_it));
        }
    }

    /**
     * Returns a random value from 0 to size-1, retrying by recursion while it equals a nonzero
     * current theme id. With size 1 the value is always 0, which the nonzero test accepts at once,
     * so the recursion ends.
     */
    private int getShowThemeId(int size) {
        int themeId = mThemeManager.getCurrentThemeId();
        int number = new Random().nextInt(size);
        if (themeId == number && themeId != 0) {
            return getShowThemeId(size);
        } else {
            return number;
        }
    }

    @Override
    protected void setupView() {

    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_adbackup;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_do_download:
                if (mTvDoDownload != null) {
                    // The button text set in initView tells which layout is showing. Only the
                    // recommend layout navigates.
                    if (mTvDoDownload.getText().toString().equals(getString(R.string.go_download))) {
                        List<ThemeBean> customThemes = mThemeManager.getCustomThemes();
                        // More than one custom theme opens the theme pager at the recommended
                        // position; otherwise MainActivity opens with EXTRA_FROM_UNHOOK.
                        if (customThemes != null && customThemes.size() > 1) {
                            Firebase.getInstance(this).logActionEvent("二次广告详情","点击跳转到主题详情");
                            ThemeActivity.start(this, getJumpPosition());
                        } else {
                            Firebase.getInstance(this).logActionEvent("二次广告详情","点击跳转到主页");
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra(MainActivity.EXTRA_FROM_UNHOOK,true);
                            startActivity(intent);
                        }
                    }
                }
                // Runs on every click of this button, whichever layout is shown.
                finish();
                break;
        }
    }

    /**
     * Linear search for the first theme whose id equals showThemeId. No match returns 0.
     */
    private int getJumpPosition() {
        List<ThemeBean> customThemes = mThemeManager.getCustomThemes();
        int position = 0;
        for (int i = 0; i < customThemes.size(); i++) {
            if (showThemeId == customThemes.get(i).getThemeId()) {
                position = i;
                break;
            }
        }
        return position;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
