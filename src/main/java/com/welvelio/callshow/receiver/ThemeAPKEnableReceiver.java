/*
 * Reacts to a theme-package broadcast. It reads the theme name and type extras, defaulting to
 * "Theme" and 1. For type 1 with a package name starting "com.", it shows a toast and opens
 * MainActivity. It then reads the "foto_theme_id" string resource from that package's context. If
 * that id differs from the current one, it stores a new ThemeBean as the current theme and posts
 * BusEvent(8). Resource lookups go through the package manager and return null rather than
 * throwing.
 */
package com.welvelio.callshow.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;
import com.welvelio.callshow.ui.activity.MainActivity;

import app.theme.AppUtils;
import app.theme.BusEvent;
import app.theme.EventBus;
import app.theme.ThemeManager;

public class ThemeAPKEnableReceiver extends BroadcastReceiver {
    private static final String TAG = ThemeAPKEnableReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        String themeName = intent.getStringExtra("themeName");
        if (TextUtils.isEmpty(themeName)) {
            themeName = "Theme";
        }
        int themeType = 1;
        try {
            // A missing or non-numeric extra makes parseInt throw, so themeType keeps its default
            // of 1.
            themeType = Integer.parseInt(intent.getStringExtra("themeType"));
        }catch (Exception e){}
        Log.i(TAG, "themeType:"+themeType);

        if (themeType == 1) {
            String packageName = intent.getStringExtra("themePackageName");
            if(packageName!=null && packageName.startsWith("com.")) {
                Toast.makeText(context, themeName + " Enable", Toast.LENGTH_SHORT).show();
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);

                // May yield null, which the check below guards before any resource lookup.
                Context otherContext = AppUtils.createOtherAppContext(packageName);
                ThemeManager currentThemeManager = CallShowApplication.getApplicationComponent().getThemeManager();
                int oldThemeId = currentThemeManager.getCurrentThemeId();
                int themeId = 0;
                if(otherContext != null) {
                    try {
                        // A missing resource comes back as "", which fails to parse and leaves
                        // themeId at 0. That 0 is still compared with the old id below.
                        themeId = Integer.parseInt(getThemeIdFromResources(otherContext));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only a changed id builds and stores a new bean, so rebroadcasting the same
                    // theme is a no-op beyond the toast and launch.
                    if(oldThemeId != themeId) {
                        ThemeBean themeBean = new ThemeBean();
                        themeBean.setThemeId(themeId);
                        themeBean.setUserName(themeName);
                        themeBean.setType(themeType);
                        themeBean.setThemePackageName(packageName);
                        CallShowApplication.getApplicationComponent().getThemeManager().setCurrentTheme(themeBean);
                        // Posted only after the new theme is stored, so listeners read the updated
                        // current theme.
                        EventBus.getDefault().post(new BusEvent(8));
                    }
                }
            }
        }
    }
    /**
     * Normalises a missing resource to "" so callers never get null.
     */
    public String getThemeIdFromResources(Context context){
        String themeId = getStringResource(context, "foto_theme_id");
        if(themeId == null) themeId = "";
        return themeId;
    }

    /**
     * Resolves the name as a string resource of the package the given context belongs to.
     * getIdentifier returns 0 when the name is absent, leaving the result null. Exceptions are
     * printed and also give null.
     */
    public String getStringResource(Context context, String name){
        if(context == null || name == null) return null;
        String string = null;
        try {
            PackageManager pm = context.getPackageManager();
            Resources res = pm.getResourcesForApplication(context.getPackageName());
            int id = res.getIdentifier(name, "string", context.getPackageName());
            if(id != 0){
                string = res.getString(id);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return string;
    }
}
