/*
 * Shows a preview image for the theme passed as the "themebean" extra, with a native ad on each
 * resume and an interstitial at setup and on destroy. Type 1 previews load from an http URL
 * through ImageLoader, or from a local drawable or mipmap by name. Other types load from an asset
 * or a drawable. The download handler hands the bean to ApplyThemeActivity when the theme's
 * package is installed, and otherwise opens its Play listing.
 */
package com.welvelio.callshow.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnetro.adloadhelper.AdLoadingHelper;
import com.elnetro.adloadhelper.ads.AnimateLoadingView;
import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.bean.ThemeBean;

import app.theme.AdBaseView;
import app.theme.AdViewListener;
import app.theme.AppUtils;
import app.theme.ImageLoader;

public class DownloadThemeActivity extends ToolsBarActivity {

    private ThemeBean themeBean;
    private ImageView perview;
    private RelativeLayout ad_container;

    @Override
    protected void initData() {
        themeBean = getIntent().getParcelableExtra("themebean");
        // Without a bean the screen closes before any view is touched.
        if (themeBean == null) {
            finish();
            return;
        }
        if (themeBean.getType() == 1) {
            // The prefix also matches "https" URLs.
            if (themeBean.getBackgroundUrl().startsWith("http")) {
                ImageLoader.load(this,themeBean.getBackgroundUrl(),perview);
            } else {
                int resId = AppUtils.getDrawableId(this, themeBean.getBackgroundUrl());
                // A resource id of 0 means the drawable wasn't found, so the mipmap set is tried
                // next. If that is also 0, the preview keeps its layout default.
                if(resId != 0){
                    perview.setImageResource(resId);
                }else{
                    resId = AppUtils.getMipmapId(this, themeBean.getBackgroundUrl());
                    if(resId != 0){
                        perview.setImageResource(resId);
                    }
                }
            }
        } else {
            // The name "theme_preview" means an asset: theme id 5 gives
            // "theme_5/theme_preview.png".
            if (themeBean.getBackgroundUrl().equals("theme_preview")) {
                perview.setImageBitmap(AppUtils.loadAssetBitmap("theme_" + themeBean.getThemeId() + "/" + themeBean.getBackgroundUrl() + ".png"));
            } else {
                int resId = AppUtils.getDrawableId(this, themeBean.getBackgroundUrl());
                if(resId != 0) {
                    perview.setImageResource(resId);
                }
            }
        }
        AdLoadingHelper.getInstance().showAndReload(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
    }

    @Override
    protected void setupView() {
        // initData uses these views, so this lookup must run before initData.
        perview = findViewById(R.id.perview);
        ad_container = findViewById(R.id.ad_container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAdZeroItemHolder(ad_container, "YOUR_DOWNLOAD_NATIVE_PLACEMENT_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdLoadingHelper.getInstance().showInterstitial();

    }

    @Override
    public void initializeInjector() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_downloadactivity;
    }

    public void download(View view) {
        // An installed package goes straight to the apply screen with the same bean. Finishing
        // removes this screen from the back stack.
        if (AppUtils.isPackageInstalled(this, themeBean.getThemePackageName())) {
            Intent intent = new Intent(this, ApplyThemeActivity.class);
            intent.putExtra("themebean", themeBean);
            startActivity(intent);
            finish();
        } else {
            // Not installed: opens the store listing and stays on this screen.
            AppUtils.openGooglePlayListing(this, themeBean.getThemePackageName());
        }
    }


    private AnimateLoadingView zeroAdView;

    private void getAdZeroItemHolder(RelativeLayout adParent, String adUnitId) {
        // Cleared first, so each resume builds a new ad view with no-op listeners.
        zeroAdView = null;
        if (zeroAdView == null) {
            zeroAdView = new AnimateLoadingView(CallShowApplication.getInstance().getApplicationContext(), new BaseContainerView(CallShowApplication.getInstance().getApplicationContext()), adUnitId, new AdViewListener() {
                @Override
                public void onAdLoaded(AdBaseView ad) {

                }

                @Override
                public void onAdError(AdBaseView ad) {

                }

                @Override
                public void onAdClicked(AdBaseView ad) {

                }
            });
        } else {
            zeroAdView.updateNativeAd();
        }

        // Emptied before adding so ad views don't accumulate across resumes.
        adParent.removeAllViews();
        // addView throws IllegalStateException if the view still has a parent, so it is detached
        // first.
        if (zeroAdView.getParent() != null) {
            ((ViewGroup) zeroAdView.getParent()).removeView(zeroAdView);
        }
        adParent.addView(zeroAdView);

        // The cast to RelativeLayout.LayoutParams holds only after addView has converted the
        // child's params to the parent's type.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zeroAdView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        zeroAdView.setLayoutParams(params);

    }

}
