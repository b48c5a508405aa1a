/*
 * Binds BlackNameFragment's four view fields to views found by id in the inflated layout.
 * findRequiredViewAsType fails if a view is missing or has another type. unbind sets the fields
 * back to null, which is why the fragment's callbacks null-check them.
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
import com.welvelio.callshow.ui.view.menuview.ExpandableSelector;
import com.welvelio.callshow.ui.view.xrecyclevieiw.XRecyclerView;

public class BlackNameFragment_ViewBinding implements Unbinder {
  private BlackNameFragment target;

  @UiThread
  public BlackNameFragment_ViewBinding(BlackNameFragment target, View source) {
    this.target = target;

    target.mEsBlackname = Utils.findRequiredViewAsType(source, R.id.es_blackname, "field 'mEsBlackname'", ExpandableSelector.class);
    target.mTvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'mTvNodata'", TextView.class);
    target.mRlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'mRlLoading'", RelativeLayout.class);
    target.mXrcvBlackname = Utils.findRequiredViewAsType(source, R.id.xrcv_blackname, "field 'mXrcvBlackname'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackNameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the check above and throws.
    this.target = null;

    target.mEsBlackname = null;
    target.mTvNodata = null;
    target.mRlLoading = null;
    target.mXrcvBlackname = null;
  }
}
