/*
 * Shows a short toast from anywhere, using the application context rather than an activity's.
 */
package app.theme;

import android.widget.Toast;

import com.welvelio.callshow.CallShowApplication;

/**
 * Short toasts with the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String message) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(CallShowApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
