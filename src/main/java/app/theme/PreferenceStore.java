/*
 * Wraps one named SharedPreferences file. getInstance opens it, the typed getters and putters map
 * straight onto it, and getObject and putObject convert objects to and from JSON strings through
 * one shared Gson. Every write uses apply, so it is visible in memory at once and reaches disk in
 * the background.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One SharedPreferences file; besides plain values it stores objects as Gson JSON strings.
 */
public class PreferenceStore {
    /**
     * Gson instances are thread-safe, so one static instance serves every store.
     */
    private static final Gson GSON = new Gson();

    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceStore getInstance(Context context, String name, int mode) {
        // A new wrapper is made on each call. Android keeps one SharedPreferences object per file
        // name in a process, so wrappers for the same name see the same data.
        return new PreferenceStore(context.getSharedPreferences(name, mode));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The stored object, or null when nothing is stored under the key or it can't be read back.
     */
    public <T> T getObject(String key, Type type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // The Type form is needed for generic targets such as List<ThemeBean>, which a class
            // literal cannot describe.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        // Class implements Type, so this cast selects the Type overload rather than calling
        // itself.
        return getObject(key, (Type) clazz);
    }

    /**
     * Stores the object as JSON; null removes the key.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            // Removing the key means a later getObject returns null rather than reading the string
            // "null".
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, GSON.toJson(value)).apply();
        }
    }
}
