/*
 * Wraps a Glide RequestManager in a fluent builder. Calls must come in the order with, load, an
 * optional placeholder, then into, because placeholder and into act on the request that load
 * creates.
 */
package app.theme;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 图片请求
 *
 * A Glide request built in steps: with(context).load(url).placeholder(resId).into(view).
 */
public class ImageRequestBuilder {
    private final RequestManager requestManager;
    /**
     * Set by load; placeholder and into both need it, so load has to come first.
     */
    private DrawableRequestBuilder<String> request;

    protected ImageRequestBuilder(Context context) {
        // Glide.with ties the requests to the lifecycle of the given context.
        requestManager = Glide.with(context);
    }

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder(context);
    }

    public ImageRequestBuilder load(String url) {
        request = requestManager.load(url);
        return this;
    }

    /**
     * Shown while loading, and kept when the load fails.
     */
    public ImageRequestBuilder placeholder(int resId) {
        request.placeholder(resId);
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
