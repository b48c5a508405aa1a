/*
 * Retrofit interface whose single GET call yields the remote theme list as an RxJava Observable.
 */
package app.theme;

import com.welvelio.callshow.bean.ThemeBean;

import java.util.List;

import retrofit2.http.GET;
import rx.Observable;

public interface ThemeApi {
  @GET("/callflash2_theme.json")
  Observable<List<ThemeBean>> fetchThemes();
}
