package com.welvelio.callshow.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's event log. Events go to the Android log (tag "Firebase") only; nothing is sent
 * anywhere.
 */
public final class Firebase {
    private static final String TAG = "Firebase";
    private static final Firebase INSTANCE = new Firebase();

    private Firebase() {
    }

    public static Firebase getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Logs that on the given screen the given action happened.
     */
    public void logActionEvent(String screen, String action) {
        Log.d(TAG, screen + ": " + action);
    }

    /**
     * Logs a named value.
     */
    public void logValueEvent(String name, long value) {
        Log.d(TAG, name + ": " + value);
    }
}
