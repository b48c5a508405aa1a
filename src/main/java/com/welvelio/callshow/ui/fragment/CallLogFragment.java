/*
 * Shows the call log list, lets the user add a row's number to the blacklist or delete the row,
 * and reloads on pull-to-refresh or on bus event type 18. initViews shows the loading view and
 * asks CallBlockPresenter for data. The presenter answers through the CallBlockView methods
 * showCallBlockNumbers, showLoadError and showEmpty, which switch between the list, the no-data
 * text and the loading view. Row clicks open a popup whose actions look rows up in callLogs by
 * adapter position, so callLogs must hold the rows the adapter shows. Unbinding sets the view
 * fields to null, so the callbacks check them before use.
 */
package com.welvelio.callshow.ui.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.adapter.CallLogAdapter;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.welvelio.callshow.util.CallBlockerManager;
import com.welvelio.callshow.util.Firebase;

import app.theme.BlockedNumber;
import app.theme.BlockedNumbersPresenter;
import app.theme.BusEvent;
import app.theme.CallBlockNumber;
import app.theme.CallBlockPresenter;
import app.theme.CallBlockView;
import app.theme.DialogUtils;
import app.theme.EventBus;
import app.theme.TabFragment;
import app.theme.ToastUtils;
import app.theme.UiSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class CallLogFragment extends TabFragment implements CallBlockView {
    @BindView(R.id.xrcv_calllog)
    XRecyclerView mXrcvCalllog;
    @Inject
    public CallBlockPresenter callLogPresenter;
    @BindView(R.id.tv_nodata)
    TextView mTvNodata;
    @BindView(R.id.rl_loading)
    RelativeLayout mRlLoading;
    @Inject
    public BlockedNumbersPresenter blacklistPresenter;
    @Inject
    public CallBlockerManager mCallBlockerManager;
    /**
     * Built once in initRecyclerView. reloadCallLogs, the delete path and showCallBlockNumbers all
     * use it, so initRecyclerView must run before any of them.
     */
    private CallLogAdapter callLogAdapter;
    /**
     * Starts as an empty list and is replaced by the adapter's data list each time non-empty
     * results arrive. The popup and delete actions index into it by position.
     */
    private List<CallBlockNumber> callLogs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_log;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        // Logs an analytics action event through the app's Firebase helper, as each user step
        // below does.
        Firebase.getInstance(getActivity()).logActionEvent("通讯录历史界面", "展示");
        subscribeEvents();
        initRecyclerView();
        // The list stays hidden and the loading view stays up until a presenter callback decides
        // what to show.
        mXrcvCalllog.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.VISIBLE);
        // initRecyclerView has already created the adapter that showCallBlockNumbers fills.
        // Without a presenter, no request is made.
        if (callLogPresenter != null) {
            callLogPresenter.attachView(this);
            callLogPresenter.initData();
        }
    }

    /**
     * Empties both the local list and the adapter before asking again. If the reload comes back
     * empty, callLogs is then empty, so showEmpty shows the no-data text.
     */
    private void reloadCallLogs() {
        mRlLoading.setVisibility(View.VISIBLE);
        if (callLogPresenter != null) {
            if (callLogs != null) {
                callLogs.clear();
            }
            callLogAdapter.clearData();
            callLogPresenter.initData();
        }
    }

    private void initRecyclerView() {
        if (callLogs == null) {
            callLogs = new ArrayList<>();
        }
        // Load-more is off, so only pull-to-refresh reaches the listener below, and onLoadMore is
        // left empty.
        mXrcvCalllog.setLoadingMoreEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mXrcvCalllog.setLayoutManager(linearLayoutManager);
        // itemClickListener is a field initializer, so it is already set when the adapter is built
        // here.
        callLogAdapter = new CallLogAdapter(getHostContext(), mCallBlockerManager, itemClickListener, getAdapterHost());
        mXrcvCalllog.setAdapter(callLogAdapter);
        mXrcvCalllog.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reloadCallLogs();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * position is the clicked adapter position. It is used as an index into callLogs only when an
     * action is picked, after the popup has been shown.
     */
    private void showPopupMenu(View view, int position) {
        // View 当前PopupMenu显示的相对View的位置
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_edit_calllog, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.findViewById(R.id.tv_edit_add2black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Firebase.getInstance(getActivity()).logActionEvent("通话记录界面", "从童话记录添加到黑名单");
                CallBlockNumber callBlockNumber = callLogs.get(position);
                // Rows that are null or have an empty number are skipped without any message. Only
                // the number is copied into the new BlockedNumber.
                if (callBlockNumber != null && !TextUtils.isEmpty(callBlockNumber.getNumber())) {
                    BlockedNumber blockedNumber = new BlockedNumber();
                    blockedNumber.setNumber(callBlockNumber.getNumber());
                    blacklistPresenter.blockMatchingContacts(blockedNumber);
                    // The toast appears right after the presenter call, without waiting for any
                    // result from it.
                    ToastUtils.show(getContext().getString(R.string.add_to_blacklist));
                }
            }
        });
        contentView.findViewById(R.id.tv_edit_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Firebase.getInstance(getActivity()).logActionEvent("通话记录界面", "删除某通话记录");
                confirmDelete(position);
                popupWindow.dismiss();
            }
        });
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置可以点击外部区域消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(view);
    }

    private void confirmDelete(final int position) {
        // Nothing is shown while the activity is finishing.
        if (!getActivity().isFinishing()) {
            Firebase.getInstance(getActivity()).logActionEvent("通讯录历史界面", "是否删除该记录");
            DialogUtils.showDefaultTwoButtonDialog(getActivity(), getString(R.string.delete_this_history), "", false, false, new DialogUtils.DialogCallback() {
                @Override
                public void confirm() {
                    Firebase.getInstance(getActivity()).logActionEvent("通讯录历史界面", "删除该记录");
                    // Deletes through the presenter, then removes the row at the same position
                    // from callLogs. Example: with one row left, the list becomes empty, so the
                    // list is hidden and the no-data text is shown without notifying the adapter.
                    // With three rows, two remain and the adapter is told to redraw.
                    CallBlockNumber callBlockNumber = callLogs.get(position);
                    if (callBlockNumber != null) {
                        callLogPresenter.deleteCallLog(callBlockNumber);
                        callLogs.remove(position);
                        if (callLogs.isEmpty() && mXrcvCalllog != null && mTvNodata != null) {
                            mXrcvCalllog.setVisibility(View.GONE);
                            mTvNodata.setVisibility(View.VISIBLE);
                        } else {
                            callLogAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void cancel() {
                    Firebase.getInstance(getActivity()).logActionEvent("通讯录历史界面", "不删除该记录");
                }
            });
        }
    }

    CallLogAdapter.OnItemClickListener itemClickListener = new CallLogAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (getActivity() != null) {
                showPopupMenu(view, position);
            }
        }
    };

    private void subscribeEvents() {
        // Listens for BusEvent on the main thread and hands the subscription to addSubscribe. Each
        // event is cast to BusEvent because the raw Action1 receives Object. Type 18 hides the
        // list and reloads; other types are ignored. An error only prints a stack trace.
        addSubscribe(EventBus.getInstance()
                .toObservable(BusEvent.class)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        BusEvent busEvent = (BusEvent) event;
                        switch (busEvent.type) {
                            case 18:
                                mXrcvCalllog.setVisibility(View.GONE);
                                // Reloaded like a pull-to-refresh, so an empty reload shows the
                                // empty text.
                                reloadCallLogs();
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

    @Override
    public void initializeInjector() {
        getFragmentComponent().inject(this);
    }

    /**
     * Returns getContext(), which is null while the fragment is not attached. It is used to build
     * the adapter.
     */
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void showCallBlockNumbers(List<CallBlockNumber> callBlockedNumbers) {
        // Ends the pull-to-refresh indicator for any result. A null or empty list leaves every
        // view, including the loading view, as it was. Nothing is done once the views are unbound.
        if (mXrcvCalllog == null) return;
        mXrcvCalllog.refreshComplete(0);
        if (callBlockedNumbers != null && callBlockedNumbers.size() > 0) {
            mXrcvCalllog.setVisibility(View.VISIBLE);
            mTvNodata.setVisibility(View.GONE);
            mRlLoading.setVisibility(View.GONE);
            callLogAdapter.setData(callBlockedNumbers);
            // callLogs now refers to the list the adapter returns, so later position lookups read
            // the adapter's own rows.
            callLogs = callLogAdapter.getData();
        }
    }

    @Override
    public void showLoadError() {
        // Hides the list and the loading view and shows the no-data text. Each view is checked
        // because unbinding sets them to null.
        if (mXrcvCalllog != null) {
            mXrcvCalllog.refreshComplete(0);
            mXrcvCalllog.setVisibility(View.GONE);
        }
        if (mTvNodata != null) {
            mTvNodata.setVisibility(View.VISIBLE);
        }
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Acts only when callLogs exists and is empty, as it is after reloadCallLogs. If rows are
        // still held, every view is left as it was.
        if (callLogs != null) {
            if (callLogs.isEmpty()) {
                if (mXrcvCalllog != null) {
                    mXrcvCalllog.refreshComplete(0);
                    mXrcvCalllog.setVisibility(View.GONE);
                }
                if (mTvNodata != null) {
                    mTvNodata.setVisibility(View.VISIBLE);
                }
                if (mRlLoading != null) {
                    mRlLoading.setVisibility(View.GONE);
                }
            }
        }

    }
}
