/*
 * Base layout for a native ad slot. The four-argument constructor stores the context, container
 * and listener, and initData then records the id, makes the view visible and calls updateNativeAd.
 * The hook methods do nothing here; AnimateLoadingView overrides them to load and bind ads.
 */
package com.elnetro.adloadhelper;

import android.content.Context;
import android.widget.LinearLayout;

import com.elnetro.adloadhelper.ads.BaseContainerView;

import app.theme.AdBaseView;
import app.theme.AdViewListener;

public class NativeAdLayout extends LinearLayout {
    protected BaseContainerView mCurrentAdViewBaseLayout = null;
    protected AdViewListener mIAdViewCallBackListener;
    protected Context context;

    protected AdBaseView mCurrentNativeAdBase;

    protected String adId;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context,
                          BaseContainerView baseContainerView,
                          String id,
                          AdViewListener adViewListener) {
        super(context);
        this.context = context;
        mCurrentAdViewBaseLayout = baseContainerView;
        mIAdViewCallBackListener = adViewListener;
        initData(id);
    }

    protected void initData(String id) {
        this.adId = id;
        setVisibility(VISIBLE);
        // Runs inside the constructor, so a subclass override executes before the subclass's own
        // field initializers.
        updateNativeAd();
    }

    protected void loadAndBindView() {
    }

    public void updateNativeAd() {

    }

    public void failedUpdateNativeAd() {
    }

}
