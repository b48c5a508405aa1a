/*
 * Fills a native ad slot with a loading spinner until the ad arrives, then swaps in the ad view,
 * or shows a failure icon that retries on tap. updateNativeAd, first called from the constructor,
 * binds a cached unexpired ad directly. Otherwise it shows the spinner where needed and calls
 * loadAndBindView, which asks AdLoadingHelper for a cached or loading ad. Both the immediate
 * return value and the later onAdLoaded callback go through handleAddView, which clears this
 * layout before adding the ad, so the spinner goes away as the ad appears.
 */
package com.elnetro.adloadhelper.ads;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elnetro.adloadhelper.AdLoadingHelper;
import com.elnetro.adloadhelper.NativeAdLayout;
import com.elnetro.adloadhelper.R;

import app.theme.AdBaseView;
import app.theme.AdViewListener;

/**
 * 动画加载广告
 */
public class AnimateLoadingView extends NativeAdLayout {

    public AnimateLoadingView(Context context,
                              BaseContainerView baseContainerView,
                              String adId,
                              AdViewListener listener) {
        super(context, baseContainerView, adId, listener);
    }

    /**
     * 加载广告数据并且绑定布局
     */
    @Override
    protected void loadAndBindView() {
        try {
            // The returned view may be a cached ad or a loader still working. For a cached ad this
            // listener is attached to that view; for a loader it fires when the load ends.
            AdBaseView adViewBase = AdLoadingHelper.getInstance().getOrLoadNativeAd(context, mCurrentAdViewBaseLayout, adId, new AdViewListener() {
                @Override
                public void onAdLoaded(AdBaseView adBaseView) {
                    mCurrentNativeAdBase = adBaseView;
                    handleAddView(adBaseView);
                    if (mCurrentAdViewBaseLayout != null && adBaseView != null)
                        mCurrentAdViewBaseLayout.updateLayout(adBaseView);

                    if (mIAdViewCallBackListener != null)
                        mIAdViewCallBackListener.onAdLoaded(adBaseView);
                }

                @Override
                public void onAdClicked(AdBaseView adBaseView) {

                }

                @Override
                public void onAdFailed(AdBaseView adBaseView) {
                    failedUpdateNativeAd();
                    if (mIAdViewCallBackListener != null)
                        mIAdViewCallBackListener.onAdFailed(adBaseView);
                }
            });

            // There are three cases. With nothing shown yet, the returned view is adopted but
            // added only once it has a view, leaving the spinner up otherwise. With the same view
            // already shown, nothing changes. With a different view shown, it is replaced only
            // when the shown one reports needsRefresh.
            if (mCurrentNativeAdBase == null || mCurrentNativeAdBase == adViewBase) {
                if (mCurrentNativeAdBase == null && adViewBase != null) {
                    mCurrentNativeAdBase = adViewBase;
                    View currentView = mCurrentNativeAdBase.getCurrentView();
                    if (currentView != null) {
                        handleAddView(mCurrentNativeAdBase);
                        if (mCurrentAdViewBaseLayout != null)
                            mCurrentAdViewBaseLayout.updateLayout(adViewBase);
                    }
                }
            } else {
                if (mCurrentNativeAdBase.needsRefresh()) {
                    if (adViewBase != null) mCurrentNativeAdBase = adViewBase;
                    handleAddView(adViewBase);
                    if (mCurrentAdViewBaseLayout != null && adViewBase != null)
                        mCurrentAdViewBaseLayout.updateLayout(adViewBase);
                }
            }
        } catch (Exception ignored) {
        } catch (OutOfMemoryError ee) {
        }
    }

    /**
     * These fields have no initializers, so the values set while the superclass constructor calls
     * updateNativeAd are kept.
     */
    private View mAnimateView;
    private ProgressBar progressBar;
    private ImageView failedIcon;

    /**
     * Toggles between loading and failed states. failedIcon and progressBar are always set
     * whenever mAnimateView is, because startAnimateBeforeAdLoad assigns all three.
     */
    private void updateLayout() {
        if (mAnimateView != null) {
            // The first failure after startAnimateBeforeAdLoad finds the icon gone and so shows
            // it. A tap then flips back to the spinner and calls updateNativeAd to retry.
            if (failedIcon.getVisibility() == View.VISIBLE) {
                failedIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                mAnimateView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //不接受点击
                    }
                });
            } else {
                failedIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mAnimateView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateLayout();
                        updateNativeAd();
                    }
                });
            }
        }
    }

    private void handleAddView(AdBaseView adViewBase) {
        if (adViewBase == null)
            return;

        removeAllViews();

        int type = adViewBase.getAdType();
        // Only type 0 is added. For other types the layout is left empty, because removeAllViews
        // has already run.
        if (type == 0) {
            View adView = adViewBase.getCurrentView();
            removeParent(adView);
            addAdBannerView(adView, adViewBase);
        }
    }

    private void addAdBannerView(View adView, AdBaseView adViewBase) {
        AdviewContainer container = new AdviewContainer(getContext());
        container.addView(adView, adViewBase);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);
    }


    private void removeParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // A view can have only one parent, so the old parent is emptied before the view is
                // re-added; this also removes any siblings in that parent.
                parent.removeAllViewsInLayout();
            }
        }
    }


    @Override
    public void failedUpdateNativeAd() {
        super.failedUpdateNativeAd();
        //重试拉取广告
        updateLayout();
    }

    @Override
    public void updateNativeAd() {
        // getNativeAd returns null for an expired view while hasNativeAd still sees it, so the
        // else branch tells apart "no ad cached" from "cached ad expired".
        AdBaseView adViewBase = AdLoadingHelper.getInstance().getNativeAd(adId);
        if (adViewBase != null) {
            mCurrentNativeAdBase = adViewBase;
            handleAddView(adViewBase);
        } else {
            if (!AdLoadingHelper.getInstance().hasNativeAd(adId)) {
                Log.e("AnimateLoadingView", "updateNativeAd: mAnimateView == null = " + (mAnimateView == null));
                // With no cached ad, the spinner is added only once per layout. With an expired
                // one, it is added only when nothing is already loading.
                if (mAnimateView == null)
                    startAnimateBeforeAdLoad();
            } else {
                Log.e("AnimateLoadingView", "updateNativeAd: " + !AdLoadingHelper.getInstance().hasLoadingAd(adId));
                if (!AdLoadingHelper.getInstance().hasLoadingAd(adId))
                    startAnimateBeforeAdLoad();
            }
            loadAndBindView();
        }
    }

    /**
     * 初始化广告之前应该显示什么动画
     * ，增加用户体验。
     */
    private void startAnimateBeforeAdLoad() {
        // Inflated without a parent, so its layout params are set by hand. Each call adds another
        // copy to this layout.
        mAnimateView = LayoutInflater.from(getContext()).inflate(R.layout.animate_to_loading, null);
        progressBar = mAnimateView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        failedIcon = mAnimateView.findViewById(R.id.load_fail);
        failedIcon.setVisibility(View.GONE);
        mAnimateView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(mAnimateView);
    }

}
