package com.welvelio.callshow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;
import com.welvelio.callshow.ui.view.ProgressView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the theme preview views of ThemeFragment. Each view is required, so a missing id fails
 * when the layout is bound.
 */
public class ThemeFragment_ViewBinding implements Unbinder {
  private ThemeFragment target;

  @UiThread
  public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
    this.target = target;

    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'mIvBg'", ImageView.class);
    target.mIvAvatarIcon = Utils.findRequiredViewAsType(source, R.id.avatar_icon, "field 'mIvAvatarIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mTvNumber'", TextView.class);
    target.mIvRejectIcon = Utils.findRequiredViewAsType(source, R.id.reject_icon, "field 'mIvRejectIcon'", ImageView.class);
    target.mIvAcceptIcon = Utils.findRequiredViewAsType(source, R.id.accept_icon, "field 'mIvAcceptIcon'", ImageView.class);
    target.mPvDownLoad = Utils.findRequiredViewAsType(source, R.id.progress_download, "field 'mPvDownLoad'", ProgressView.class);
    target.mGifBg = Utils.findRequiredViewAsType(source, R.id.bg_gif, "field 'mGifBg'", GifImageView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mTvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeFragment target = this.target;
    // A second unbind throws. After this, the fragment's bound fields are null, which the
    // download callbacks check before touching them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mIvAvatarIcon = null;
    target.mTvName = null;
    target.mTvNumber = null;
    target.mIvRejectIcon = null;
    target.mIvAcceptIcon = null;
    target.mPvDownLoad = null;
    target.mGifBg = null;
    target.mTvProgress = null;
  }
}
