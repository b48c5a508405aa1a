/*
 * Reads a bundled asset as UTF-8 text for the ad config, and reports whether a connected active
 * network exists; both methods return null or false instead of throwing.
 */
package app.theme;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Ad helpers: the bundled config and the network state.
 */
public class AdUtils {

    /**
     * The text of the config asset named fileName, or null when it can't be read.
     */
    public static String getConfig(Context context, String fileName) {
        // A null context or a null or empty name returns null before any asset is opened.
        if (context == null || fileName == null || fileName.length() == 0) return null;
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until read returns -1, so the whole file is read before
            // decoding; e.g. a 10000-byte file takes reads of 4096, 4096 and 1808 bytes.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the stream even after a failure; a failed close is swallowed so it cannot
            // replace the returned value.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // No active network gives null, which is reported as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
