/*
 * Binds MainShowFragment's seven view fields from the inflated layout and routes clicks on the
 * retry view to the fragment's onClick. Each lookup throws if the id is missing or the view has
 * another type. unbind sets every bound field to null and removes the click listener, so the
 * fragment's callbacks must check views for null afterwards. Calling unbind twice throws
 * IllegalStateException.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class MainShowFragment_ViewBinding implements Unbinder {
    private MainShowFragment target;

    /**
     * Kept so that unbind can remove the click listener set on this view.
     */
    private View refreshView;

    @UiThread
    public MainShowFragment_ViewBinding(final MainShowFragment target, View source) {
        this.target = target;

        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
        target.mMMeLoading = Utils.findRequiredViewAsType(source, R.id.mMeLoading, "field 'mMMeLoading'", FrameLayout.class);
        target.mMViewTips = Utils.findRequiredViewAsType(source, R.id.mViewTips, "field 'mMViewTips'", TextView.class);
        // Found as a plain View first so the same reference can take the listener, then cast to
        // TextView for the field.
        target.mMRefresh = Utils.castView(refreshView = Utils.findRequiredView(source, R.id.mRefresh, "field 'mMRefresh'"), R.id.mRefresh, "field 'mMRefresh'", TextView.class);
        // DebouncingOnClickListener drops clicks that come too soon after the last one, so a quick
        // double tap starts a single reload.
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mMErrEmptyView = Utils.findRequiredViewAsType(source, R.id.mErrEmptyView, "field 'mMErrEmptyView'", FrameLayout.class);
        target.mRlLoadingAd = Utils.findRequiredViewAsType(source, R.id.rl_loading_ad, "field 'mRlLoadingAd'", RelativeLayout.class);
        target.mXcvMainshow = Utils.findRequiredViewAsType(source, R.id.xcv_mainshow, "field 'mXcvMainshow'", XRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainShowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressWheel = null;
        target.mMMeLoading = null;
        target.mMViewTips = null;
        target.mMRefresh = null;
        target.mMErrEmptyView = null;
        target.mRlLoadingAd = null;
        target.mXcvMainshow = null;

        // The listener captured the fragment, so it is removed here as well as the fields being
        // cleared.
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
