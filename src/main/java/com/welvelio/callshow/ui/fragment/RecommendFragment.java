/*
 * Shows a four-column grid driven by an injected LogoAdapter. On every resume it puts a newly
 * built native ad view, centered, into the ad container. initViews only wires the grid, and the ad
 * is handled entirely in onResume, so each return to the fragment replaces the earlier ad view.
 */
package com.welvelio.callshow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.elnetro.adloadhelper.ads.AnimateLoadingView;
import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;

import app.theme.AdBaseView;
import app.theme.AdViewListener;
import app.theme.LogoAdapter;
import app.theme.TabFragment;

import javax.inject.Inject;

public class RecommendFragment extends TabFragment {
    @Inject
    public LogoAdapter recommendAdapter;
    @BindView(R.id.recommend)
    RecyclerView recommend;
    @BindView(R.id.ad_container)
    RelativeLayout ad_container;
    private AnimateLoadingView zeroAdView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        recommend.setAdapter(recommendAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recommend.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Native ad placement id
        getAdZeroItemHolder(ad_container, "YOUR_AD_PLACEMENT_ID");
    }

    /**
     * Each call builds a new AnimateLoadingView on the application context, with a
     * BaseContainerView and listener callbacks that do nothing. The container is emptied and the
     * view is removed from any old parent, because a view may have only one parent. The view is
     * then added and centered.
     */
    private void getAdZeroItemHolder(RelativeLayout relativeLayout, String adUnitId) {
        zeroAdView = null;
        if (zeroAdView == null) {
            zeroAdView = new AnimateLoadingView(CallShowApplication.getInstance().getApplicationContext(),
                    new BaseContainerView(CallShowApplication.getInstance().getApplicationContext()), adUnitId, new AdViewListener() {
                @Override
                public void onAdLoaded(AdBaseView adBaseView) {

                }

                @Override
                public void onAdShown(AdBaseView adBaseView) {

                }

                @Override
                public void onAdClicked(AdBaseView adBaseView) {

                }
            });
        } else {
            zeroAdView.updateNativeAd();
        }
        relativeLayout.removeAllViews();
        if (zeroAdView.getParent() != null) {
            ((ViewGroup) zeroAdView.getParent()).removeView(zeroAdView);
        }
        relativeLayout.addView(zeroAdView);

        // After addView the view carries RelativeLayout.LayoutParams supplied by the container, so
        // this cast holds and CENTER_IN_PARENT can be added.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zeroAdView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        zeroAdView.setLayoutParams(layoutParams);
    }

    @Override
    public void initializeInjector() {
        getFragmentComponent().inject(this);
    }
}
