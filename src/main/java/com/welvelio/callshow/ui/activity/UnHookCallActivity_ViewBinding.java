/*
 * Connects UnHookCallActivity to its layout. The constructor finds each required view by id under
 * source, stores it in the matching activity field, and gives the three clickable views a
 * DebouncingOnClickListener that forwards to activity.onClick. unbind undoes this once, clearing
 * the fields and removing the listeners, which is why the activity checks its views for null when
 * late results arrive.
 */
package com.welvelio.callshow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.CircleImageView;

public class UnHookCallActivity_ViewBinding implements Unbinder {
  private UnHookCallActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners.
   */
  private View closeClickView;

  private View viewMoreClickView;

  private View closeUnhookClickView;

  @UiThread
  public UnHookCallActivity_ViewBinding(final UnHookCallActivity activity, View source) {
    target = activity;

    View view;
    // Each required lookup fails with a message naming the field if the id is missing or the view
    // has the wrong type.
    activity.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'mCivAvatar'", CircleImageView.class);
    activity.mTvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'mTvPhoneName'", TextView.class);
    activity.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    activity.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    activity.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_more, "field 'mTvViewMore' and method 'onClick'");
    activity.mTvViewMore = Utils.castView(view, R.id.tv_view_more, "field 'mTvViewMore'", TextView.class);
    viewMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.mTvDuring = Utils.findRequiredViewAsType(source, R.id.tv_during, "field 'mTvDuring'", TextView.class);
    activity.mFlAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'mFlAd'", RelativeLayout.class);
    activity.mLlAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    // This view only gets a listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_close_unhook, "method 'onClick'");
    closeUnhookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnHookCallActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivAvatar = null;
    target.mTvPhoneName = null;
    target.mTvDetail = null;
    target.mTvArea = null;
    target.mIvClose = null;
    target.mTvViewMore = null;
    target.mTvDuring = null;
    target.mFlAd = null;
    target.mLlAll = null;

    // Removing the listeners drops their references to the activity, which each forwarding
    // listener holds.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    viewMoreClickView.setOnClickListener(null);
    viewMoreClickView = null;
    closeUnhookClickView.setOnClickListener(null);
    closeUnhookClickView = null;
  }
}
