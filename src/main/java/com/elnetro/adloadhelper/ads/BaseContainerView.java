/*
 * Holds the ad view most recently bound to it. Each updateLayout also makes this view's parent
 * visible, so a parent hidden elsewhere is shown again once an ad is bound.
 */
package com.elnetro.adloadhelper.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.theme.AdBaseView;

/**
 * 承载广告的布局，更新广告时显示父布局
 */
public class BaseContainerView extends LinearLayout {
    private AdBaseView adBaseView;
    public BaseContainerView(Context context) {
        super(context);
    }

    public void updateLayout(AdBaseView adBaseView) {
        this.adBaseView = adBaseView;
        if(getParent() != null) ((View) getParent()).setVisibility(VISIBLE);
    }

    public AdBaseView getAdBaseView() {
        return adBaseView;
    }

    public void setAdBaseView(AdBaseView adBaseView) {
        this.adBaseView = adBaseView;
    }
}
