/*
 * Reads device and package details as strings for request headers, turning each missing value into
 * "" rather than null.
 */
package app.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Device and app facts for the request headers.
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    /**
     * The system's HTTP user agent, or "" when it has none.
     */
    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        return userAgent != null ? userAgent : "";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * versionCode is an int, so 12 becomes "12"; "" comes back only when the package lookup fails.
     */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    /**
     * Looks up this app's own package with no extra flags; NameNotFoundException becomes null,
     * which both callers check.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
