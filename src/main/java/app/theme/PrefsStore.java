package app.theme;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welvelio.callshow.CallShowApplication;
import com.welvelio.callshow.bean.ThemeBean;

import java.util.List;

/**
 * The app's settings and saved state, in the "app_settings" preferences file.
 */
public final class PrefsStore {
    private static final String FILE_NAME = "app_settings";

    private static final String KEY_FIRST_INSTALL_TIME = "first_install_time";
    private static final String KEY_USER_COUNTRY = "user_country";
    private static final String KEY_ALL_THEMES = "all_themes";
    private static final String KEY_APP_START_COUNT = "app_start_count";
    private static final String KEY_INTERVAL_SHOW_TIME = "interval_show_time";
    private static final String KEY_SERVICE_TIME = "service_time";
    private static final String KEY_CALL_SHOW_ENABLED = "call_show_enabled";
    private static final String KEY_CALL_FLASH_ENABLED = "call_flash_enabled";
    private static final String KEY_CALL_FLASH_INTERVAL = "call_flash_interval";

    /** Flash blink interval in ms when none is set. */
    public static final long DEFAULT_CALL_FLASH_INTERVAL = 500L;

    private PrefsStore() {
    }

    private static PreferenceStore store() {
        return PreferenceStore.getInstance(CallShowApplication.getInstance(), FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The first launch time as AppUtil.getCurrentTime wrote it; null before it is set. */
    public static String getFirstInstallTime() {
        return store().getString(KEY_FIRST_INSTALL_TIME, null);
    }

    public static void setFirstInstallTime(String time) {
        store().putString(KEY_FIRST_INSTALL_TIME, time);
    }

    /** The country code from the country lookup; null until one arrived. */
    public static String getUserCountry() {
        return store().getString(KEY_USER_COUNTRY, null);
    }

    public static void setUserCountry(String countryCode) {
        store().putString(KEY_USER_COUNTRY, countryCode);
    }

    /** The theme list the gallery last built; null before the first one. */
    public static List<ThemeBean> getAllThemes() {
        return store().getObject(KEY_ALL_THEMES, new TypeToken<List<ThemeBean>>() {}.getType());
    }

    public static void setAllThemes(List<ThemeBean> themes) {
        store().putObject(KEY_ALL_THEMES, themes);
    }

    public static int getAppStartCount() {
        return store().getInt(KEY_APP_START_COUNT, 0);
    }

    public static void incrementAppStartCount() {
        store().putInt(KEY_APP_START_COUNT, getAppStartCount() + 1);
    }

    /** When (ms) the after-call screen was last opened; 0 before the first time. */
    public static long getIntervalShowTime() {
        return store().getLong(KEY_INTERVAL_SHOW_TIME, 0L);
    }

    public static void setIntervalShowTime(long time) {
        store().putLong(KEY_INTERVAL_SHOW_TIME, time);
    }

    /** Local clock minus server clock, in seconds. */
    public static void setServiceTime(long offset) {
        store().putLong(KEY_SERVICE_TIME, offset);
    }

    /** Whether incoming calls get the themed caller screen; on by default. */
    public static boolean isCallShowEnabled() {
        return store().getBoolean(KEY_CALL_SHOW_ENABLED, true);
    }

    public static void setCallShowEnabled(boolean enabled) {
        store().putBoolean(KEY_CALL_SHOW_ENABLED, enabled);
    }

    /** Whether the torch blinks on incoming calls; off by default. */
    public static boolean isCallFlashEnabled() {
        return store().getBoolean(KEY_CALL_FLASH_ENABLED, false);
    }

    public static void setCallFlashEnabled(boolean enabled) {
        store().putBoolean(KEY_CALL_FLASH_ENABLED, enabled);
    }

    /** The torch blink interval in ms. */
    public static long getCallFlashInterval() {
        return store().getLong(KEY_CALL_FLASH_INTERVAL, DEFAULT_CALL_FLASH_INTERVAL);
    }

    public static void setCallFlashInterval(long interval) {
        store().putLong(KEY_CALL_FLASH_INTERVAL, interval);
    }
}
