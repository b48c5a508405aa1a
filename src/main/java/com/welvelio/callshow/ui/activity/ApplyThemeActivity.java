/*
 * Previews a call-screen theme passed as the "themebean" extra and lets the user apply it. For
 * type 1 themes, drawables and a GIF background are loaded by name from the separate theme
 * package's resources. Other themes load from this app's assets under "theme_<id>/" when the bean
 * names the default file, and otherwise from this app's drawables by name. The apply button is
 * hidden for the current theme; tapping it stores the theme, posts BusEvent(8) and closes. An
 * interstitial is shown at setup and again on destroy, and a native ad view is rebuilt into
 * ad_container on every resume.
 */
package com.welvelio.callshow.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elnetro.adloadhelper.AdLoadingHelper;
import com.elnetro.adloadhelper.ads.AnimateLoadingView;
import com.elnetro.adloadhelper.ads.BaseContainerView;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.base.ToolsBarActivity;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.view.StrokeTextView;

import app.theme.AdBaseView;
import app.theme.AdViewListener;
import app.theme.AppUtils;
import app.theme.BusEvent;
import app.theme.EventBus;
import app.theme.ThemeManager;

import java.io.IOException;

import javax.inject.Inject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ApplyThemeActivity extends ToolsBarActivity {

    private GifImageView bg_gif;
    private ImageView avatar_icon, reject_icon, accept_icon;
    private StrokeTextView number, name;
    private Button apply;
    private RelativeLayout ad_container;

    @Inject
    public ThemeManager mThemeManager;
    /**
     * Snapshot of the current theme id taken in initData; the click handler compares against this
     * value, not a fresh read.
     */
    int currentThemeId = 0;

    @Override
    protected void initData() {
        ThemeBean themebean = getIntent().getParcelableExtra("themebean");
        // Without a bean there is nothing to preview, so the screen closes before touching any
        // view.
        if (themebean == null) {
            finish();
            return;
        }

        currentThemeId = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentThemeId();
        if (themebean.getThemeId() == currentThemeId) {
            apply.setVisibility(View.GONE);
        } else {
            apply.setVisibility(View.VISIBLE);
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked on click, so a bean equal to the snapshot never re-applies.
                    if (themebean.getThemeId() != currentThemeId) {
                        mThemeManager.setCurrentTheme(themebean);
                        EventBus.getDefault().post(new BusEvent(8));
                        ApplyThemeActivity.this.finish();
                    }
                }
            });
        }
        if (themebean.getType() == 1) {
            // If the package context can't be made it is null, every lookup below returns null,
            // and the views keep their layout defaults.
            Context otherContext = AppUtils.createOtherAppContext(themebean.getThemePackageName());
            Drawable acceptDrawable = getDrawableFromName(otherContext, "theme_accept");
            if (acceptDrawable != null) {
                accept_icon.setImageDrawable(acceptDrawable);
            }

            Drawable avatarDrawable = getDrawableFromName(otherContext, "theme_avatar");
            if (avatarDrawable != null) {
                avatar_icon.setImageDrawable(avatarDrawable);
            }

            // A missing "theme_bg" drawable makes GifDrawable throw; that is caught, so the
            // background stays unchanged.
            GifDrawable bgGif = getDrawableGifFromName(otherContext, "theme_bg");
            if (bgGif != null) {
                bg_gif.setImageDrawable(bgGif);
            }

            Drawable rejectDrawable = getDrawableFromName(otherContext, "theme_reject");
            if (rejectDrawable != null) {
                reject_icon.setImageDrawable(rejectDrawable);
            }
        } else {
            // The name "theme_accept" means an asset file: theme id 7 gives
            // "theme_7/theme_accept.png". Any other name is treated as a drawable resource name in
            // this app.
            if (themebean.getAcceptPhoneImg().equals("theme_accept")) {
                accept_icon.setImageBitmap(AppUtils.loadAssetBitmap("theme_" + themebean.getThemeId() + "/" + themebean.getAcceptPhoneImg() + ".png"));
            } else {
                accept_icon.setImageResource(AppUtils.getDrawableId(this, themebean.getAcceptPhoneImg()));
            }
            if (themebean.getAvatarUrl().equals("theme_avatar")) {
                avatar_icon.setImageBitmap(AppUtils.loadAssetBitmap("theme_" + themebean.getThemeId() + "/" + themebean.getAvatarUrl() + ".png"));
            } else {
                avatar_icon.setImageResource(AppUtils.getDrawableId(this, themebean.getAvatarUrl()));
            }
            // Background GIF comes from assets ("theme_<id>/theme_bg.gif") or from a drawable
            // resource. An IOException leaves the background as it was.
            if (themebean.getVideoUrl().equals("theme_bg")) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(getAssets(), "theme_" + themebean.getThemeId() + "/" + themebean.getVideoUrl() + ".gif");
                    bg_gif.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    GifDrawable gifDrawable = new GifDrawable(getResources(), AppUtils.getDrawableId(this, themebean.getVideoUrl()));
                    bg_gif.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (themebean.getRejeptPhoneImg().equals("theme_reject")) {
                reject_icon.setImageBitmap(AppUtils.loadAssetBitmap("theme_" + themebean.getThemeId() + "/" + themebean.getRejeptPhoneImg() + ".png"));
            } else {
                reject_icon.setImageResource(AppUtils.getDrawableId(this, themebean.getRejeptPhoneImg()));
            }
        }
        name.setText(themebean.getUserName());
        // Plays the accept-icon animation once the icon image is set.
        translateAnim(accept_icon);
        AdLoadingHelper.getInstance().showAndReload(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the native ad is rebuilt each time the screen returns to the
        // foreground.
        getAdZeroItemHolder(ad_container, "YOUR_APPLY_NATIVE_PLACEMENT_ID");
    }

    @Override
    protected void setupView() {
        // initData dereferences these fields, so this lookup must run before initData.
        bg_gif = findViewById(R.id.bg_gif);
        avatar_icon = findViewById(R.id.avatar_icon);
        reject_icon = findViewById(R.id.reject_icon);
        accept_icon = findViewById(R.id.accept_icon);
        number = findViewById(R.id.number);
        name = findViewById(R.id.name);
        apply = findViewById(R.id.apply);
        ad_container = findViewById(R.id.ad_container);
    }

    @Override
    public void initializeInjector() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_applytheme;
    }

    public void translateAnim(ImageView accept_icon) {
        Animation animation = AnimationUtils.loadAnimation(CallShowApplication.getInstance(), R.anim.accepticon_anima);
        accept_icon.startAnimation(animation);
    }

    /**
     * Resolves the name as a drawable of the package the context belongs to. Id 0 leaves the
     * result null. OutOfMemoryError is caught too, so an oversized image yields null instead of
     * crashing.
     */
    public Drawable getDrawableFromName(Context context, String name) {
        if (context == null || name == null) return null;
        Drawable drawable = null;
        try {
            PackageManager pm = context.getPackageManager();
            Resources res = pm.getResourcesForApplication(context.getPackageName());
            int id = res.getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                drawable = res.getDrawable(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Unlike getDrawableFromName there is no id check. An id of 0 makes resource loading throw,
     * which the Exception catch turns into a null return.
     */
    public GifDrawable getDrawableGifFromName(Context context, String name) {
        if (context == null || name == null) return null;
        try {
            PackageManager pm = context.getPackageManager();
            Resources res = pm.getResourcesForApplication(context.getPackageName());
            int id = res.getIdentifier(name, "drawable", context.getPackageName());
            return new GifDrawable(res, id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shows the interstitial prepared by showAndReload when the screen closes.
        AdLoadingHelper.getInstance().showInterstitial();

    }


    private AnimateLoadingView zeroAdView;
    /**
     * The field is cleared first, so each call builds a fresh AnimateLoadingView on the
     * application context with no-op listeners.
     */
    private void getAdZeroItemHolder(RelativeLayout adParent, String adUnitId) {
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

        // Clearing the container first stops repeated resumes from stacking ad views.
        adParent.removeAllViews();
        // A view may have only one parent; addView throws IllegalStateException if it is still
        // attached elsewhere.
        if (zeroAdView.getParent() != null) {
            ((ViewGroup) zeroAdView.getParent()).removeView(zeroAdView);
        }
        adParent.addView(zeroAdView);

        // addView converts the child's params to the parent's type, so this cast to
        // RelativeLayout.LayoutParams relies on running after addView.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zeroAdView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        zeroAdView.setLayoutParams(params);

    }
}
