/*
 * Binds CallBolockFragment's indicator layout, pager and ad container to views found by id in the
 * inflated layout, and fails if one is missing or has another type. unbind sets those three fields
 * and the stored target to null; a second call throws IllegalStateException.
 */
package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

public class CallBolockFragment_ViewBinding implements Unbinder {
  private CallBolockFragment target;

  @UiThread
  public CallBolockFragment_ViewBinding(CallBolockFragment target, View source) {
    this.target = target;

    target.mLlCallblockerIndicator = Utils.findRequiredViewAsType(source, R.id.ll_callblocker_indicator, "field 'mLlCallblockerIndicator'", LinearLayout.class);
    // The pager field set here is the one that the fragment's bus handler and page setup check for
    // null after unbind.
    target.mVpCallblocker = Utils.findRequiredViewAsType(source, R.id.vp_callblocker, "field 'mVpCallblocker'", ViewPager.class);
    target.ad_container = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'ad_container'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallBolockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlCallblockerIndicator = null;
    target.mVpCallblocker = null;
    target.ad_container = null;
  }
}
