/*
 * Adds and removes views as system overlay windows through WindowManager, and all of them share
 * one LayoutParams built in init. show adds a view only if it has no parent, and hide removes it
 * only if it has one, so repeated calls do nothing. showFullScreen rewrites the shared
 * LayoutParams before showing, and the change stays for every later show call.
 */
package com.welvelio.callshow.manager;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;

public class ShowWindowManager {

    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;

    private ShowWindowManager() {
    }

    /**
     * With a null context nothing is set up, so isReady stays false and show, hide and
     * showFullScreen do nothing.
     */
    public ShowWindowManager(Context context) {
        if (context != null) {
            init(context);
        }
    }

    private void init(Context context) {
        this.mWindowManager = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);

        this.mLayoutParams = new WindowManager.LayoutParams();
        this.mLayoutParams.type = getWindowType();
        this.mLayoutParams.format = PixelFormat.RGBA_8888;
        this.mLayoutParams.flags = getBaseFlags();
        this.mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private boolean isReady() {
        return mWindowManager != null && mLayoutParams != null;
    }

    private int getBaseFlags() {
        // NOT_FOCUSABLE keeps key input going to the window underneath rather than to the overlay.
        return WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    private int getExtendedFlags() {
        int flags = this.getBaseFlags();
        flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return flags;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private int getLayoutFlag() {
        return WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    }

    private int getWindowType() {

        // On O and later apps must use TYPE_APPLICATION_OVERLAY for overlays; older levels use
        // TYPE_SYSTEM_ALERT.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

    }

    private int getOverlayWindowType() {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    private boolean canRemove(View view) {
        return view != null && isReady() && view.getParent() != null;
    }

    public void hide(View view) {
        if (canRemove(view)) {
            mWindowManager.removeView(view);
        }
    }

    public void show(View view) {

        if (isReady()
                && view != null
                && view.getParent() == null) {

            mWindowManager.addView(view, mLayoutParams);
        }
    }

    public void showFullScreen(View view) {
        if (isReady()) {
            // For example, from KitKat up to below O the flags become FULLSCREEN | NOT_FOCUSABLE |
            // LAYOUT_IN_SCREEN | TRANSLUCENT_NAVIGATION and the type becomes TYPE_SYSTEM_ERROR. On
            // O and later the type stays TYPE_APPLICATION_OVERLAY.
            mLayoutParams.flags = getExtendedFlags();
            mLayoutParams.flags |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? getLayoutFlag() : 0;

            mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getWindowType() : getOverlayWindowType();
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            // show skips a view that is already attached, so these parameters reach it only after
            // hide and a fresh call.
            show(view);
        }
    }

}
