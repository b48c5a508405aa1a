package app.theme;

/**
 * Result of one request made through AsyncHttpHelper: the status, headers and body text.
 */
public abstract class ResponseCallback {

    public void onSuccess(int statusCode, Header[] headers, String response) {
    }

    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
    }
}
