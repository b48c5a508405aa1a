package app.theme;

import okhttp3.OkHttpClient;

/**
 * Another name for HttpService. The base path and the id and file name formatting that
 * ThemeManager.buildThemeUrl joins live in HttpService.
 */
public class UrlBuilder extends HttpService {

    public UrlBuilder(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
