/*
 * Shows a two-column grid of call themes in pages of six, with pull-to-refresh, load-more and a
 * tap-to-retry empty view. initViews sets up the grid, attaches the fragment to ThemeListPresenter
 * and subscribes to bus events. The presenter reports back through the ThemeListView methods.
 * Fetched themes are placed after the ThemeManager defaults and stored via PrefsStore. showThemes,
 * showMoreThemes and showRecommendThemes then show them through getThemePage, which cuts the
 * stored list by page. currentPage is shared state: a refresh resets it to 0 and each
 * showRecommendThemes call raises it by one.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.ThemeActivity;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.Firebase;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.theme.AppUtils;
import app.theme.BusEvent;
import app.theme.EventBus;
import app.theme.GridSpacingDecoration;
import app.theme.PrefsStore;
import app.theme.ThemeAdapter;
import app.theme.ThemeApi;
import app.theme.ThemeListPresenter;
import app.theme.ThemeListView;
import app.theme.ThemeManager;
import app.theme.TabFragment;
import app.theme.ToastUtils;
import app.theme.UiSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class MainShowFragment extends TabFragment implements ThemeListView,
        ThemeAdapter.OnThemeClickListener {
    @Inject
    public ThemeListPresenter mainPresenter;

    @BindView(R.id.progress_wheel)
    ProgressWheel mProgressWheel;
    @BindView(R.id.mMeLoading)
    FrameLayout mMMeLoading;
    @BindView(R.id.mViewTips)
    TextView mMViewTips;
    @BindView(R.id.mRefresh)
    TextView mMRefresh;
    @Inject
    public ThemeApi themeRepository;
    @BindView(R.id.mErrEmptyView)
    FrameLayout mMErrEmptyView;
    @BindView(R.id.xcv_mainshow)
    XRecyclerView mXcvMainshow;
    @Inject
    public ThemeManager mThemeManager;
    @Inject
    public ThemeAdapter mainAdapter;
    @BindView(R.id.rl_loading_ad)
    RelativeLayout mRlLoadingAd;
    /**
     * Zero-based index of the last page shown. It is reset in initViews and onRefresh and raised
     * by one per load-more result.
     */
    private int currentPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mainshow;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        currentPage = 0;
        Firebase.getInstance(getActivity()).logActionEvent("主界面", "显示");
        // Runs each time the views are created, so recreating the views counts again.
        PrefsStore.incrementAppStartCount();
        initRecyclerView();
        initData();
        subscribeEvents();
    }

    private void initRecyclerView() {
        // With load-more on, a pull calls onRefresh and reaching the end of the list calls
        // onLoadMore.
        mXcvMainshow.setLoadingMoreEnabled(true);
        mXcvMainshow.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        // The spacing decoration is given the same column count, 2, as the layout manager.
        mXcvMainshow.addItemDecoration(new GridSpacingDecoration(2, getResources().getDimensionPixelSize(R.dimen.fragment_main_item_span), false));
        mXcvMainshow.setAdapter(mainAdapter);
        mXcvMainshow.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Paging is reset before the request, so showMoreThemes then shows the first page.
                currentPage = 0;
                if (mainPresenter != null) {
                    mainPresenter.loadMoreThemes();
                }
            }

            @Override
            public void onLoadMore() {
                if (mainPresenter != null) {
                    mainPresenter.loadRecommendThemes();
                }
            }
        });
    }

    private void subscribeEvents() {
        addSubscribe(EventBus.getInstance()
                .toObservable(BusEvent.class)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        // Type 4 reloads only when the adapter holds no items, so a list already
                        // on screen is kept. Type 8 only redraws the current items. Other types
                        // are ignored.
                        BusEvent busEvent = (BusEvent) event;
                        switch (busEvent.type) {
                            case 4:
                                Firebase.getInstance(getActivity()).logActionEvent("主界面", "网络变化");
                                if (mainAdapter != null && mainAdapter.getItemCount() == 0) {
                                    reloadData();
                                }
                                break;
                            case 8:
                                Firebase.getInstance(getActivity()).logActionEvent("主界面", "选中主题变化");
                                if (mainAdapter != null) {
                                    mainAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }
                }));
    }

    private void reloadData() {
        // Hides the error view and empties the adapter before asking the presenter again. Without
        // a presenter, nothing changes.
        if (mainPresenter != null) {
            mMErrEmptyView.setVisibility(View.GONE);
            clearAdapter();
            mainPresenter.initData();
        }
    }

    private void initData() {
        clearAdapter();
        mRlLoadingAd.setVisibility(View.GONE);
        // Taps on themes reach onThemeClick because this fragment is the adapter's listener.
        mainAdapter.setItemClickListener(this);
        mainPresenter.attachView(this);
        mainPresenter.initData();
    }

    @Override
    public void initializeInjector() {
        getFragmentComponent().inject(this);
    }

    @OnClick(R.id.mRefresh)
    @Optional
    public void onClick(View view) {
        // Reached through the binding's debounced listener. Only the mRefresh id is handled, and
        // it retries the whole load.
        switch (view.getId()) {
            case R.id.mRefresh:
                Firebase.getInstance(getActivity()).logActionEvent("主界面", "点击没网，刷新数据");
                reloadData();
                break;
        }
    }

    @Override
    public void showThemes(List<ThemeBean> themes) {
        // Builds the full list as the defaults followed by the fetched themes, stores it and gives
        // it to ThemeManager, then shows page 0 whatever currentPage is. Example: 4 defaults plus
        // 10 fetched gives 14 stored, and the adapter gets the first 6.
        List<ThemeBean> allThemes = new ArrayList<>();
        allThemes.addAll(mThemeManager.getDefaultThemes());
        if (themes.size() > 0) {
            allThemes.addAll(themes);
        }
        PrefsStore.setAllThemes(allThemes);
        mThemeManager.setCustomThemes((ArrayList) allThemes);
        if (mainAdapter != null) {
            mainAdapter.setThemes(getThemePage(0));
        }
        // Every page starts at the first stored theme, so when no theme is selected that theme
        // becomes current.
        if (mThemeManager.getCurrentTheme() == null && getThemePage(currentPage) != null && getThemePage(currentPage).size() > 0) {
            mThemeManager.setCurrentTheme(getThemePage(currentPage).get(0));
        }
        // Nothing more is shown once the views are unbound (the page left the pager).
        if (mMMeLoading == null) return;
        mRlLoadingAd.setVisibility(View.GONE);
        mMMeLoading.setVisibility(View.GONE);
        // With no items, the error view shows the empty-data text instead of the grid.
        if (mainAdapter.getItemCount() <= 0) {
            mMViewTips.setText(R.string.data_empty);
            mMErrEmptyView.setVisibility(View.VISIBLE);
        } else {
            initView();
        }
        mXcvMainshow.refreshComplete(0);
    }

    // Returns the first (currentPage + 1) * 6 stored themes
    public List<ThemeBean> getThemePage(int currentPage) {
        // The parameter shadows the field. A null or empty stored list gives an empty list.
        // pageCount rounds up, and any page up to and including pageCount returns the list capped
        // at rangeTo. Example with 14 stored: pageCount is 3, page 1 gives the first 12, pages 2
        // and 3 give all 14, and page 4 gives an empty list.
        List<ThemeBean> allThemes = PrefsStore.getAllThemes();
        List<ThemeBean> pageThemeList = new ArrayList<ThemeBean>();
        if (allThemes != null && allThemes.size() > 0) {
            int pageCount = allThemes.size() % 6 == 0 ? (allThemes.size() / 6) : (allThemes.size() / 6 + 1);
            int rangeTo = (currentPage + 1) * 6;
            if (currentPage <= pageCount) {
                if (rangeTo <= allThemes.size()) {
                    pageThemeList.addAll(allThemes.subList(0, rangeTo));
                } else {
                    pageThemeList.addAll(allThemes);
                }
            }
        }
        return pageThemeList;
    }

    @Override
    public void showLocalThemes(List<ThemeBean> myThemes) {
        // Shows the given themes as they are, without paging or storing them, and makes their
        // first entry current when none is selected. The refresh indicator is ended even when the
        // views are unbound.
        if (mXcvMainshow != null) {
            mXcvMainshow.refreshComplete(0);
        }
        mThemeManager.setCustomThemes((ArrayList) myThemes);
        if (mMMeLoading != null) {
            mMMeLoading.setVisibility(View.GONE);
            mMErrEmptyView.setVisibility(View.GONE);
            mRlLoadingAd.setVisibility(View.GONE);
        }
        initView();
        if (mThemeManager.getCurrentTheme() == null && myThemes != null && myThemes.size() > 0) {
            mThemeManager.setCurrentTheme(myThemes.get(0));
        }

        if (mainAdapter != null) {
            mainAdapter.setThemes(myThemes);
        }
    }

    public void initView() {

    }

    public void clearAdapter() {
        if (mainAdapter != null) {
            mainAdapter.removeAll();
        }
    }

    @Override
    public void showMoreThemes(List<ThemeBean> themes) {
        List<ThemeBean> allThemes = new ArrayList<>();
        allThemes.addAll(mThemeManager.getDefaultThemes());
        if (themes != null && themes.size() > 0) {
            allThemes.addAll(themes);
        }
        PrefsStore.setAllThemes(allThemes);
        mThemeManager.setCustomThemes((ArrayList) allThemes);
        if (mainAdapter != null) {
            mainAdapter.setThemes(getThemePage(currentPage));
        }
        finishRefresh();
    }

    @Override
    public void showMoreError() {
        // No network gives the network-failure toast, otherwise the refresh-error toast. Either
        // way the refresh indicator is ended.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getString(R.string.network_fail));
        } else {
            ToastUtils.show(getString(R.string.refresh_error_toast));
        }
        finishRefresh();
    }

    public void finishRefresh() {
        if (mXcvMainshow != null) {
            mXcvMainshow.refreshComplete(0);
        }
    }

    @Override
    public void showRecommendThemes(List<ThemeBean> themes) {
        // 1 is the value finishLoadMore passes, and 0 is used for refresh. Nothing is done once the
        // views are unbound.
        if (mXcvMainshow == null) return;
        mXcvMainshow.refreshComplete(1);
        // currentPage rises before the page is read from the stored list. Example with 14 stored:
        // going from 3 to 4 gives an empty page, so only the no-more-data toast appears. Later
        // calls keep raising currentPage and stay empty until a refresh resets it.
        currentPage++;
        finishLoadMore();
        if (getThemePage(currentPage).isEmpty()) {
            ToastUtils.show(getString(R.string.load_no_more_data));
        } else {
            if (mainAdapter != null) {
                mainAdapter.setThemes(getThemePage(currentPage));
            }
        }
    }

    @Override
    public void showRecommendError() {
        // Picks between the network and server error toasts in the same way as showMoreError, but
        // ends the load-more state instead of the refresh.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getString(R.string.network_fail));
        } else {
            ToastUtils.show(getString(R.string.server_err));
        }
        finishLoadMore();
    }

    public void finishLoadMore() {
        if (mXcvMainshow != null) {
            mXcvMainshow.refreshComplete(1);
        }
    }

    @Override
    public void showEmptyState() {
        ToastUtils.show(getString(R.string.load_no_more_data));
        finishLoadMore();
    }

    @Override public void onThemeClick(ThemeBean theme, int position) {
        // Only the adapter position is handed to ThemeActivity, not the theme object.
        ThemeActivity.start(getActivity(), position);
    }

    @Override
    public void onDestroy() {
        // The adapter and presenter get their own onDestroy after the fragment's.
        super.onDestroy();
        if (mainAdapter != null) {
            mainAdapter.onDestroy();
        }
        if (mainPresenter != null) {
            mainPresenter.onDestroy();
        }
    }
}
