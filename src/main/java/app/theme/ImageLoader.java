package app.theme;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 图片加载
 *
 * Loads theme images and animated backgrounds with Glide. A source can be a URL, an absolute
 * file path, or the bare name of built-in media such as "theme_bg": a name is looked up in
 * assets/theme_0/ (".gif", then ".png"), then as a drawable or mipmap of this app.
 */
public class ImageLoader {

    private static final String BUILT_IN_DIR = "theme_0";

    public static void load(Context context, String source, ImageView view) {
        Glide.with(context).load(toModel(context, source)).into(view);
    }

    /**
     * Same as load.
     */
    public static void loadImage(Context context, String source, ImageView view) {
        load(context, source, view);
    }

    /**
     * Same as load; used for the theme's icons and built-in media.
     */
    public static void loadStatic(Context context, String source, ImageView view) {
        load(context, source, view);
    }

    /**
     * Same as loadStatic.
     */
    public static void loadMedia(Context context, String source, ImageView view) {
        loadStatic(context, source, view);
    }

    private static Object toModel(Context context, String source) {
        if (source == null || source.contains("://")) {
            return source;
        }
        if (source.startsWith("/")) {
            return new File(source);
        }
        try {
            String[] names = context.getAssets().list(BUILT_IN_DIR);
            List<String> assets = names == null ? null : Arrays.asList(names);
            if (assets != null) {
                if (assets.contains(source + ".gif")) {
                    return "file:///android_asset/" + BUILT_IN_DIR + "/" + source + ".gif";
                }
                if (assets.contains(source + ".png")) {
                    return "file:///android_asset/" + BUILT_IN_DIR + "/" + source + ".png";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(source, "mipmap", context.getPackageName());
        }
        return id != 0 ? id : source;
    }
}
