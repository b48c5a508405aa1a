/*
 * ButterKnife binding for SimpleTheme: the constructor looks up the six annotated views inside the
 * given root and stores each in the matching field, and unbind clears those fields again.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvelio.callshow.R;

import pl.droidsonroids.gif.GifImageView;

public class SimpleTheme_ViewBinding implements Unbinder {
    private SimpleTheme target;

    @UiThread
    public SimpleTheme_ViewBinding(SimpleTheme target, View view) {
        this.target = target;

        // Each lookup throws if the id is missing under view or belongs to a view of another type,
        // so the layout must contain all six views.
        target.mBgGif = Utils.findRequiredViewAsType(view, R.id.bg_gif, "field 'mBgGif'", GifImageView.class);
        target.mAvatarIcon = Utils.findRequiredViewAsType(view, R.id.avatar_icon, "field 'mAvatarIcon'", ImageView.class);
        target.mNumber = Utils.findRequiredViewAsType(view, R.id.number, "field 'mNumber'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
        target.mRejectIcon = Utils.findRequiredViewAsType(view, R.id.reject_icon, "field 'mRejectIcon'", ImageView.class);
        target.mAcceptIcon = Utils.findRequiredViewAsType(view, R.id.accept_icon, "field 'mAcceptIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SimpleTheme target = this.target;
        // unbind succeeds once per binding; target is cleared first, so a second call throws, and
        // BaseTheme.onDestroy catches that.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBgGif = null;
        target.mAvatarIcon = null;
        target.mNumber = null;
        target.mName = null;
        target.mRejectIcon = null;
        target.mAcceptIcon = null;
    }
}
