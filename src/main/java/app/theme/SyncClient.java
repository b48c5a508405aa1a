package app.theme;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * GET client that blocks until the result has been delivered, for threads without a Looper.
 */
public class SyncClient extends AsyncClient {

    @Override
    protected AsyncHttpClient createClient() {
        return new SyncHttpClient();
    }
}
