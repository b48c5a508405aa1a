package com.welvelio.callshow.ui.view.xrecyclevieiw;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView with pull-to-refresh and load-more. Pulling down at least 80dp while the list is
 * at its top calls onRefresh; coming to rest at the bottom calls onLoadMore. Each call waits for
 * its refreshComplete before it can come again.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private float lastY = -1;
    private float pullDistance = 0;
    private final float refreshDistance;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshDistance = 80 * getResources().getDisplayMetrics().density;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    /**
     * @param state 0 ends a refresh, any other value ends a load-more
     */
    public void refreshComplete(int state) {
        if (state == 0) {
            refreshing = false;
        } else {
            loadMoreComplete();
        }
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    /**
     * Measures the pull here rather than in onTouchEvent, because a clickable item takes the down
     * event before the list does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!canScrollVertically(-1)) {
                    pullDistance = Math.max(0, pullDistance + deltaY);
                } else {
                    pullDistance = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDistance >= refreshDistance && !refreshing && loadingListener != null) {
                    refreshing = true;
                    loadingListener.onRefresh();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                pullDistance = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled
                && !loadingMore && !refreshing && getAdapter() != null
                && getAdapter().getItemCount() > 0 && !canScrollVertically(1)) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }
}
