/*
 * Binds CallLogFragment's three view fields to views in the inflated layout and clears them again
 * on unbind. Each lookup throws if the id is missing or the view has another type. unbind may run
 * only once: a second call throws IllegalStateException, and after the first call the fragment
 * sees null view fields.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;

public class CallLogFragment_ViewBinding implements Unbinder {
    private CallLogFragment target;

    @UiThread
    public CallLogFragment_ViewBinding(CallLogFragment target, View source) {
        this.target = target;

        target.mXrcvCalllog = Utils.findRequiredViewAsType(source, R.id.xrcv_calllog, "field 'mXrcvCalllog'", XRecyclerView.class);
        target.mTvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
        target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CallLogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A null target marks these bindings as already cleared.
        this.target = null;

        target.mXrcvCalllog = null;
        target.mTvNodata = null;
        target.mRlLoading = null;
    }
}
