/*
 * Concrete theme that uses the view_call_show layout and decorates it according to the current
 * ThemeBean from the theme manager. initView picks one of three image sources. Type 1 reads
 * drawables named theme_accept, theme_avatar, theme_bg and theme_reject from a separately
 * installed package. Theme id 0 reads PNG and GIF files from an assets folder named after the id.
 * Any other theme reads this app's drawables by the names the bean stores. Each image replaces the
 * layout's default only when it loads, and the accept icon is then given the accepticon_anima
 * animation.
 */
package com.welvelio.callshow.ui.view.callshow.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.R;
import com.welvelio.callshow.bean.ThemeBean;

import app.theme.AppUtils;
import app.theme.ThemeGifDrawable;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class SimpleTheme extends BaseTheme {
    @BindView(R.id.bg_gif)
    GifImageView mBgGif;
    @BindView(R.id.avatar_icon)
    ImageView mAvatarIcon;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.reject_icon)
    ImageView mRejectIcon;
    @BindView(R.id.accept_icon)
    ImageView mAcceptIcon;
    /**
     * Reassigned on every initView call; it holds null when the manager returns no current theme.
     */
    private ThemeBean mThemeBean;

    public SimpleTheme(@NonNull Context context) {
        super(context);

        // initView has already run once from the base constructor's setupView; this second call
        // loads the theme images again and restarts the accept animation.
        initView();
    }

    public SimpleTheme(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTheme(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_call_show;
    }

    @Override
    protected int getAcceptButtonId() {
        return R.id.accept_icon;
    }

    @Override
    protected int getIgnoreButtonId() {
        return R.id.reject_icon;
    }

    @Override
    protected int getPhoneNumberViewId() {
        return R.id.number;
    }

    @Override
    protected int getNameViewId() {
        return R.id.name;
    }

    @Override
    protected int getAvatarViewId() {
        return R.id.avatar_icon;
    }

    @Override
    protected void initView() {
        // Every step is inside one catch-all, so any exception leaves the remaining images at
        // their layout defaults and skips the animation below.
        try {
            mThemeBean = CallShowApplication.getApplicationComponent().getThemeManager().getCurrentTheme();
            if (mThemeBean != null) {
                // type 1: resources come from a separately installed theme package
                if (mThemeBean.getType() == 1) {
                    // Resources are read through a context for the package named in the bean; the
                    // helpers below return null for a null context or a missing name, and the
                    // default image then stays.
                    Context context = AppUtils.createOtherAppContext(mThemeBean.getThemePackageName());
                    Drawable acceptDrawable = getDrawableFromName(context, "theme_accept");
                    if (acceptDrawable != null) {
                        mAcceptIcon.setImageDrawable(acceptDrawable);
                    }
                    Drawable avatarDrawable = getDrawableFromName(context, "theme_avatar");
                    if (avatarDrawable != null) {
                        mAvatarIcon.setImageDrawable(avatarDrawable);
                    }
                    ThemeGifDrawable gifDrawable = getDrawableGifFromName(context, "theme_bg");
                    if (gifDrawable != null) {
                        mBgGif.setImageDrawable(gifDrawable);
                    }
                    Drawable rejectDrawable = getDrawableFromName(context, "theme_reject");
                    if (rejectDrawable != null) {
                        mRejectIcon.setImageDrawable(rejectDrawable);
                    }

                } else if (mThemeBean.getThemeId() == 0) {
                    // Asset paths join the theme id, the bean's name and an extension: id 0 with
                    // an accept image name of accept gives theme_0/accept.png, and the background
                    // becomes theme_0/<videoUrl>.gif.
                    Bitmap acceptBitmap = AppUtils.loadAssetBitmap("theme_" + mThemeBean.getThemeId() + "/" + mThemeBean.getAcceptPhoneImg() + ".png");
                    if (acceptBitmap != null)
                        mAcceptIcon.setImageBitmap(acceptBitmap);
                    Bitmap avatarBitmap = AppUtils.loadAssetBitmap("theme_" + mThemeBean.getThemeId() + "/" + mThemeBean.getAvatarUrl() + ".png");
                    if (avatarBitmap != null)
                        mAvatarIcon.setImageBitmap(avatarBitmap);
                    try {
                        // A missing or unreadable GIF asset only logs the IOException, so the
                        // images after it are still set.
                        ThemeGifDrawable gifDrawable = new ThemeGifDrawable(getContext().getAssets(), "theme_" + mThemeBean.getThemeId() + "/" + mThemeBean.getVideoUrl() + ".gif");
                        mBgGif.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap rejectBitmap = AppUtils.loadAssetBitmap("theme_" + mThemeBean.getThemeId() + "/" + mThemeBean.getRejeptPhoneImg() + ".png");
                    if (rejectBitmap != null)
                        mRejectIcon.setImageBitmap(rejectBitmap);
                } else {
                    // A result of 0 is treated as not found and leaves the layout image in place.
                    int acceptId = AppUtils.getDrawableId(getContext(), mThemeBean.getAcceptPhoneImg());
                    if (acceptId != 0) {
                        mAcceptIcon.setImageResource(acceptId);
                    }
                    int avatarId = AppUtils.getDrawableId(getContext(), mThemeBean.getAvatarUrl());
                    if (avatarId != 0) {
                        mAvatarIcon.setImageResource(avatarId);
                    }
                    try {
                        ThemeGifDrawable gifDrawable = new ThemeGifDrawable(getResources(), AppUtils.getDrawableId(getContext(), mThemeBean.getVideoUrl()));
                        mBgGif.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int rejectId = AppUtils.getDrawableId(getContext(), mThemeBean.getRejeptPhoneImg());
                    if (rejectId != 0) {
                        mRejectIcon.setImageResource(rejectId);
                    }
                }
            }
            // Runs in every branch, and also when no theme bean is present, as long as nothing
            // above threw.
            translateAnim(mAcceptIcon);
        } catch (Exception e) {
        }
    }


    /**
     * Resolves name as a drawable in the package of the given context by asking PackageManager for
     * that package's Resources, so the lookup works against another installed app; an identifier
     * of 0 means there is no such drawable and gives null.
     */
    public Drawable getDrawableFromName(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Resources resources = pm.getResourcesForApplication(context.getPackageName());
            int id = resources.getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                return resources.getDrawable(id);
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    public ThemeGifDrawable getDrawableGifFromName(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Resources resources = pm.getResourcesForApplication(context.getPackageName());
            // Unlike getDrawableFromName, the identifier is passed on even when it is 0; any
            // Exception or OutOfMemoryError while building the GIF drawable returns null.
            int id = resources.getIdentifier(name, "drawable", context.getPackageName());
            return new ThemeGifDrawable(resources, id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
    public void translateAnim(ImageView imageView){
        // The animation is loaded with the application context and runs on whichever view is
        // passed in; initView passes only the accept icon.
        Animation animation = AnimationUtils.loadAnimation(CallShowApplication.getInstance(), R.anim.accepticon_anima);
        imageView.startAnimation(animation);
    }

}
