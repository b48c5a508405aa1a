/*
 * Hosts the call screen: on construction it builds a theme view through ThemeFactory, adds it as
 * its only child and routes the theme's accept and ignore callbacks back to itself. show fills the
 * theme with the caller's number and hands this view to ShowWindowManager for full-screen display.
 * Either button removes the view through the same manager, then forwards the choice to
 * CallActions.
 */
package com.welvelio.callshow.ui.view.callshow;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welvelio.callshow.manager.ShowWindowManager;
import com.welvelio.callshow.ui.view.callshow.theme.BaseTheme;

import app.theme.CallActions;
import app.theme.ThemeActionListener;
import app.theme.ThemeFactory;

public class CallShowView extends FrameLayout {
    private BaseTheme mBaseTheme;
    private ShowWindowManager mShowWindowManager;

    public CallShowView(@NonNull Context context) {
        this(context, null);
    }

    public CallShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallShowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Created before setupTheme, so that dismiss, which the theme's buttons can reach, has a
        // manager to call.
        mShowWindowManager = new ShowWindowManager(getContext());
        setupTheme();
    }

    private void setupTheme() {
        mBaseTheme = ThemeFactory.createTheme(getContext());
        mBaseTheme.setActionListener(new ThemeActionListener() {
            @Override
            public void onAccept() {
                doAccept();
            }

            @Override
            public void onIgnore() {
                doIgnore();
            }
        });
        addView(mBaseTheme);
    }

    private void doAccept() {
        // The overlay is taken down first and the call is answered afterwards; doIgnore keeps the
        // same order for rejecting.
        dismiss();
        CallActions.accept(getContext());
    }

    private void doIgnore() {
        dismiss();
        CallActions.reject(getContext());
    }


    public void show(String phoneNumber) {
        if (mBaseTheme != null)
            mBaseTheme.setData(phoneNumber);
        mShowWindowManager.showFullScreen(this);
    }

    public void dismiss() {
        mShowWindowManager.hide(this);
    }

}
