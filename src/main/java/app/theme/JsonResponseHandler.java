package app.theme;

import android.util.Log;

/**
 * Callback for a request whose body is JSON text; the text is handed over as is.
 */
public class JsonResponseHandler extends ResponseCallback {
    private static final String TAG = "JsonResponseHandler";

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        Log.e(TAG, "onFailure: " + statusCode, throwable);
    }
}
