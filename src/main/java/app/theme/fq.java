package app.theme;

import android.content.Context;
import android.widget.ImageView;

/**
 * Short names for ImageRequestBuilder: fq.a(context).a(url).a(view) loads url into view.
 */
public class fq extends ImageRequestBuilder {

    private fq(Context context) {
        super(context);
    }

    public static fq a(Context context) {
        return new fq(context);
    }

    public fq a(String url) {
        load(url);
        return this;
    }

    public void a(ImageView view) {
        into(view);
    }
}
