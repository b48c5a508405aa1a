package app.theme;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Animated theme background, read from an asset or a drawable resource.
 */
public class ThemeGifDrawable extends GifDrawable {

    public ThemeGifDrawable(AssetManager assets, String assetName) throws IOException {
        super(assets, assetName);
    }

    public ThemeGifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, id);
    }
}
