package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored ad state: the cached config, when it was last fetched and how often it is fetched (ms).
 */
public class AdPrefs {
    private static final String PREFS_NAME = "ad_prefs";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time";
    private static final String KEY_UPDATE_CACHE_TIME = "update_cache_time";
    /**
     * One hour, used until a config gives updateCacheTime.
     */
    private static final long DEFAULT_UPDATE_INTERVAL = 3600 * 1000L;

    private static AdPrefs instance;

    private SharedPreferences prefs;

    public static synchronized AdPrefs getInstance() {
        if (instance == null) {
            instance = new AdPrefs();
        }
        return instance;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The cached config, null when none has been stored.
     */
    public String getConfig() {
        return prefs.getString(KEY_CONFIG, null);
    }

    public void setConfig(String config) {
        prefs.edit().putString(KEY_CONFIG, config).apply();
    }

    public static long getLastUpdateTime() {
        return getInstance().prefs.getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    public static void setLastUpdateTime(long time) {
        getInstance().prefs.edit().putLong(KEY_LAST_UPDATE_TIME, time).apply();
    }

    /**
     * The update interval, set by setUpdateCacheTime.
     */
    public static long getUpdateInterval() {
        return getInstance().prefs.getLong(KEY_UPDATE_CACHE_TIME, DEFAULT_UPDATE_INTERVAL);
    }

    public static void setUpdateCacheTime(long updateCacheTime) {
        getInstance().prefs.edit().putLong(KEY_UPDATE_CACHE_TIME, updateCacheTime).apply();
    }
}
