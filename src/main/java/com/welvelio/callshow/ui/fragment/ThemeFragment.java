/*
 * Shows one theme as a preview of the incoming-call screen. The bean given to setThemeBean
 * supplies the background, avatar, answer and reject images and the name, and the animated
 * background comes from the theme's media file. refreshMedia runs twice: first from onViewCreated
 * with false, to show a file already on disk, then from onViewReady with true, to fetch a missing
 * one. Downloads go through the injected HttpService. While a download runs, the theme id is held
 * in ThemeManager's selected ids and the bean's completeFlag follows its progress, and view
 * updates are moved to the main thread.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.view.ProgressView;
import com.welvelio.callshow.util.Firebase;

import app.theme.BusEvent;
import app.theme.EventBus;
import app.theme.ThemeManager;
import app.theme.HttpService;
import app.theme.ThemeFileUtils;
import app.theme.ImageLoader;
import app.theme.TabFragment;

import java.io.File;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifImageView;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ThemeFragment extends TabFragment {
    @BindView(R.id.bg)
    ImageView mIvBg;
    @BindView(R.id.avatar_icon)
    ImageView mIvAvatarIcon;
    @BindView(R.id.name)
    TextView mTvName;
    @BindView(R.id.number)
    TextView mTvNumber;
    @BindView(R.id.reject_icon)
    ImageView mIvRejectIcon;
    @BindView(R.id.accept_icon)
    ImageView mIvAcceptIcon;
    @BindView(R.id.progress_download)
    ProgressView mPvDownLoad;
    @BindView(R.id.bg_gif)
    GifImageView mGifBg;
    @BindView(R.id.progress)
    TextView mTvProgress;
    /**
     * videoDownloader and mThemeManager are filled by initializeInjector through the fragment
     * component, and refreshMedia uses both.
     */
    @Inject
    public HttpService videoDownloader;
    @Inject
    public ThemeManager mThemeManager;
    /**
     * Set through setThemeBean; when it is null, onViewCreated fills none of the theme's images or
     * its name.
     */
    private ThemeBean mThemeBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme;
    }

    public void setThemeBean(ThemeBean themeBean) {
        mThemeBean = themeBean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Firebase.getInstance(getActivity()).logActionEvent("主题详情界面Fragment", "显示");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mThemeBean != null) {
            ImageLoader.load(getContext(), mThemeBean.getBackgroundUrl(), mIvBg);
            ImageLoader.loadStatic(getContext(), mThemeBean.getAvatarUrl(), mIvAvatarIcon);
            ImageLoader.loadStatic(getContext(), mThemeBean.getRejeptPhoneImg(), mIvRejectIcon);
            ImageLoader.loadStatic(getContext(), mThemeBean.getAcceptPhoneImg(), mIvAcceptIcon);
            mTvName.setText(mThemeBean.getUserName());
            mThemeManager.translateAnim(mIvAcceptIcon);
        }
        refreshMedia(false);
    }

    @Override
    public void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        refreshMedia(true);
    }

    /**
     * When the file is on disk, it is shown only on the false pass and only if completeFlag is not
     * -1, the value set while a download reports progress or after it fails. When there is no
     * file, only the true pass acts. Example: file present with flag 1, so onViewCreated shows it
     * and onViewReady returns; file absent with theme id 5, so onViewCreated returns and
     * onViewReady starts the download.
     */
    private void refreshMedia(boolean requestVideo) {
        String themePath = mThemeManager.buildThemeUrl(mThemeBean);
        if (ThemeFileUtils.exists(themePath)) {
            int completeFlag = mThemeBean.getCompleteFlag();
            if (requestVideo || completeFlag == -1) {
                return;
            }
            ImageLoader.load(getContext(), themePath, mGifBg);
            mPvDownLoad.setVisibility(View.GONE);
            mGifBg.setVisibility(View.VISIBLE);
        } else {
            if (!requestVideo) {
                return;
            }
            // Theme id 0 loads its video URL straight into the GIF view as a static image and
            // posts event 8, as a finished download does.
            if (mThemeBean != null && mThemeBean.getThemeId() == 0) {//主题ID为0时无需下载，直接显示
                ImageLoader.loadStatic(getContext(), mThemeBean.getVideoUrl(), mGifBg);
                mPvDownLoad.setVisibility(View.GONE);
                mTvProgress.setVisibility(View.GONE);
                mGifBg.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new BusEvent(8));
            } else if (mThemeBean != null) {
                startDownload();
            }
        }
    }

    private void startDownload() {
        Firebase.getInstance(getActivity()).logActionEvent("主题详情界面Fragment", "下载主题");
        // Progress is counted out of 100, and the label shows 0 until the first callback arrives.
        mPvDownLoad.setMaxCount(100);
        mPvDownLoad.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.VISIBLE);
        mTvProgress.setText(getString(R.string.theme_loading, 0));
        // The id is added before the download starts and removed in onSuccess or onFailure, so it
        // stays held for as long as the download runs.
        mThemeManager.addSelectedId(mThemeBean.getThemeId());
        videoDownloader.download(mThemeBean.getVideoUrl(), mThemeBean.getThemeId(), new HttpService.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                mThemeBean.setCompleteFlag(-1);
                // The callback's thread is not assumed: the empty observable completes on the main
                // thread, where doOnCompleted updates the views, and the null checks skip the
                // update when the view fields are null.
                addSubscribe(Observable.empty().observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {
                            if (mPvDownLoad != null && mTvProgress != null) {
                                mPvDownLoad.setCurrentCount(progress);
                                mTvProgress.setText(getString(R.string.theme_loading, progress));
                            }
                        })
                        .subscribe()
                );
            }

            @Override
            public void onSuccess(File file) {
                mThemeManager.removeSelectedId(mThemeBean.getThemeId());
                // Flag 1 lets a later false pass of refreshMedia show the saved file.
                mThemeBean.setCompleteFlag(1);
                addSubscribe(Observable.empty().observeOn(AndroidSchedulers.mainThread())
                        .doOnCompleted(() -> {
                            if (mPvDownLoad != null && mIvBg != null && mTvProgress != null) {
                                ImageLoader.load(getContext(), file.getAbsolutePath(), mGifBg);
                                mPvDownLoad.setVisibility(View.GONE);
                                mTvProgress.setVisibility(View.GONE);
                                mGifBg.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new BusEvent(8));
                            }
                        }).subscribe());
            }

            @Override
            public void onFailure() {
                // -1 keeps a later false pass of refreshMedia from showing whatever file is at the
                // theme path.
                mThemeBean.setCompleteFlag(-1);
                mThemeManager.removeSelectedId(mThemeBean.getThemeId());
            }
        });
    }

    @Override
    public void initializeInjector() {
        getFragmentComponent().inject(this);
    }
}
