package com.welvelio.callshow.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.theme.PrefsStore;

import java.util.Locale;

/**
 * The values the number-info and server-time requests carry: who asks (user and device), the app
 * version, the user's country and the number in the form the server looks up.
 */
public class SearchNumberUtils {

    private Context mContext;

    public SearchNumberUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The device's ANDROID_ID, or "" when it can't be read.
     */
    public String getUserId() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device model, for example "Pixel 3".
     */
    public String getDeviceId() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public String getVersionName() {
        try {
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The country stored from the start-up lookup; else the SIM's country, else the locale's. Upper
     * case, for example "US".
     */
    public String getCountryCode() {
        String country = PrefsStore.getUserCountry();
        if (TextUtils.isEmpty(country)) {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                country = telephonyManager.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    /**
     * Keeps only the digits, for example "+1 (555) 123-4567" gives "15551234567". null gives "".
     */
    public String formatNumber(String number) {
        if (number == null) {
            return "";
        }
        return number.replaceAll("[^0-9]", "");
    }
}
