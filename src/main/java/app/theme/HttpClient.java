/*
 * Passes a request's URL, parameters and callback unchanged to AsyncHttpHelper.send.
 */
package app.theme;

import com.loopj.android.http.RequestParams;

/**
 * GET requests through AsyncHttpHelper.
 */
public class HttpClient {

    public static void get(String url, RequestParams params, ResponseCallback callback) {
        AsyncHttpHelper.send(url, params, callback);
    }
}
