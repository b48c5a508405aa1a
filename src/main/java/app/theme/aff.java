package app.theme;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

/**
 * Another name for ThemeGifDrawable.
 */
public class aff extends ThemeGifDrawable {

    public aff(AssetManager assets, String assetName) throws IOException {
        super(assets, assetName);
    }

    public aff(Resources res, int id) throws Resources.NotFoundException, IOException {
        super(res, id);
    }
}
