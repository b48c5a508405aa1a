package app.theme;

import android.content.Context;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One native ad, while it loads and once it is loaded: its view, its listeners and when it
 * expires.
 */
public class AdBaseView {
    protected Context context;
    protected AdNode adNode;
    protected final CopyOnWriteArrayList<AdViewListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * When the load started, and once loaded, when it finished.
     */
    protected long loadTime;
    /**
     * Set only once the ad has content.
     */
    protected View currentView;
    protected boolean loaded;
    protected boolean clicked;
    protected boolean destroyed;

    public AdBaseView(Context context, AdNode adNode, AdViewListener listener) {
        this.context = context;
        this.adNode = adNode;
        this.loadTime = System.currentTimeMillis();
        addListener(listener);
    }

    public void addListener(AdViewListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getAdType() {
        return adNode == null ? 0 : adNode.getAdType();
    }

    public long getCacheTime() {
        return adNode == null ? 0 : adNode.getCacheTime();
    }

    /**
     * The ad's view, null until it has content.
     */
    public View getCurrentView() {
        return currentView;
    }

    /**
     * A loaded ad expires when its cache time has passed, or after a click when its entry asks to
     * reload on click.
     */
    public boolean isExpired() {
        if (!loaded) return false;
        if (clicked && adNode != null && adNode.isClickToReload()) return true;
        return System.currentTimeMillis() - loadTime > getCacheTime();
    }

    /**
     * True when this ad is shown and should give way to a newer one.
     */
    public boolean needsRefresh() {
        return currentView != null && isExpired();
    }

    /**
     * A newer load for this ad failed: this one stays and a click no longer asks for a new one.
     */
    public void onReloadFailed() {
        clicked = false;
    }

    public void destroy() {
        destroyed = true;
        listeners.clear();
    }

    protected void notifyLoaded(View view) {
        if (destroyed) return;
        currentView = view;
        loaded = true;
        loadTime = System.currentTimeMillis();
        for (AdViewListener listener : listeners) listener.onAdLoaded(this);
    }

    protected void notifyFailed() {
        if (destroyed) return;
        for (AdViewListener listener : listeners) listener.onAdFailed(this);
    }

    protected void notifyClicked() {
        if (destroyed) return;
        clicked = true;
        for (AdViewListener listener : listeners) listener.onAdClicked(this);
    }

    protected void notifyShown() {
        if (destroyed) return;
        for (AdViewListener listener : listeners) listener.onAdShown(this);
    }

    protected void notifyClosed() {
        if (destroyed) return;
        for (AdViewListener listener : listeners) listener.onAdClosed(this);
    }
}
