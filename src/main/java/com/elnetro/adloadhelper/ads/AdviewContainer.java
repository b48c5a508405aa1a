/*
 * Wraps one ad's view so that it fills this FrameLayout, and keeps the AdBaseView it came from for
 * later lookup.
 */
package com.elnetro.adloadhelper.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.theme.AdBaseView;

/**
 * Holds a loaded ad's view, filling the container, and the ad it belongs to.
 */
public class AdviewContainer extends FrameLayout {
    private AdBaseView adBaseView;

    public AdviewContainer(Context context) {
        super(context);
    }

    public void addView(View adView, AdBaseView adBaseView) {
        this.adBaseView = adBaseView;
        // The ad is stored even when its view is null, so getAdBaseView still returns it while the
        // container stays empty.
        if (adView == null) return;
        addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AdBaseView getAdBaseView() {
        return adBaseView;
    }
}
