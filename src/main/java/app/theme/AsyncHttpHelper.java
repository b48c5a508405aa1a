/*
 * Sends an HTTP request through one of two shared clients, picking by whether the calling thread
 * has a Looper.
 */
package app.theme;

import android.os.Looper;

import com.loopj.android.http.RequestParams;

public class AsyncHttpHelper {

	private static AsyncClient asyncClient = null;
	private static AsyncClient syncClient = null;
	
	static{
		asyncClient = new AsyncClient();
		syncClient = new SyncClient();
		// Both clients get a 20 000 ms connect timeout and a 20 000 ms overall timeout once, when
		// the class is loaded.
		asyncClient.setConnectTimeout(20 * 1000);
		syncClient.setConnectTimeout(20 * 1000);
		asyncClient.setTimeout(20 * 1000);
		syncClient.setTimeout(20 * 1000);
	}
	
	public static void send(String url, RequestParams params,
			ResponseCallback callback) {
		// Threads without a Looper cannot receive async callbacks
		if(Looper.myLooper() == null){
			syncClient.request(url, params, callback);
		}else{
			asyncClient.request(url, params, callback);
		}
	}

}
