/*
 * Supplies a context and two lists parsed from bundled JSON assets to a Dagger graph. The context
 * passed to the constructor is also what opens the assets, and both list providers go through one
 * parsing helper.
 */
package app.theme;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvelio.callshow.bean.ThemeBean;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fragment-level bindings: the context, the theme packs (assets/theme_apks.json) and the
 * recommended apps (assets/recommend.json). A missing or unreadable file gives an empty list.
 */
@Module
public class FragmentModule {
    private static final String THEME_APKS_FILE = "theme_apks.json";
    private static final String RECOMMEND_FILE = "recommend.json";

    private final Context mContext;

    public FragmentModule(Context context) {
        mContext = context;
    }

    @Provides
    public Context provideContext() {
        return mContext;
    }

    @Provides
    public ArrayList<ThemeBean> provideThemeBeans() {
        // The anonymous TypeToken keeps the element type, so Gson builds ThemeBean objects rather
        // than maps.
        return readAssetList(THEME_APKS_FILE, new TypeToken<ArrayList<ThemeBean>>() {}.getType());
    }

    @Provides
    public ArrayList<RecommendItem> provideRecommendItems() {
        return readAssetList(RECOMMEND_FILE, new TypeToken<ArrayList<RecommendItem>>() {}.getType());
    }

    private <T> ArrayList<T> readAssetList(String fileName, Type type) {
        try (Reader reader = new InputStreamReader(mContext.getAssets().open(fileName), "UTF-8")) {
            ArrayList<T> list = new Gson().fromJson(reader, type);
            // Gson gives null for an empty file, and that also becomes an empty list.
            return list != null ? list : new ArrayList<T>();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<T>();
        }
    }
}
