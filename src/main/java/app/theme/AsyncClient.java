/*
 * Wraps an AsyncHttpClient for GET requests and turns the library's header objects into the app's
 * Header type before passing success or failure to a ResponseCallback. Subclasses can replace the
 * client through createClient, which the constructor calls.
 */
package app.theme;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * GET client whose result arrives on the calling thread's Looper.
 */
public class AsyncClient {
    protected final AsyncHttpClient client;

    public AsyncClient() {
        client = createClient();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are set.
     */
    protected AsyncHttpClient createClient() {
        return new AsyncHttpClient();
    }

    public void setConnectTimeout(int timeout) {
        client.setConnectTimeout(timeout);
    }

    public void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    /**
     * A null callback still sends the request; the response is just dropped.
     */
    public void request(String url, RequestParams params, final ResponseCallback callback) {
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                if (callback != null) callback.onSuccess(statusCode, toHeaders(headers), responseString);
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) callback.onFailure(statusCode, toHeaders(headers), responseString, throwable);
            }
        });
    }

    private static Header[] toHeaders(cz.msebera.android.httpclient.Header[] headers) {
        // Null headers become an empty array, so callbacks never receive null; three library
        // headers give three Headers with the same names and values in the same order.
        if (headers == null) return new Header[0];
        Header[] result = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            result[i] = new Header(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
