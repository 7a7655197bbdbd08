/* Stand-in for SmartRefreshLayout (the library is not served here): a SwipeRefreshLayout plus load-more. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

// Inside this class the simple name OnRefreshListener means SwipeRefreshLayout's own interface,
// so the library's one is written out in full.
public class SmartRefreshLayout extends SwipeRefreshLayout
        implements RefreshLayout, SwipeRefreshLayout.OnRefreshListener {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this);
    }

    // SwipeRefreshLayout calls this when the user pulls to refresh
    @Override
    public void onRefresh() {
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Load-more is wired only for RecyclerView children, and it stays locked after firing
        // until finishLoadMore clears loadingMore.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && enableLoadMore
                            && !loadingMore && loadMoreListener != null) {
                        loadingMore = true;
                        loadMoreListener.onLoadMore(SmartRefreshLayout.this);
                    }
                }
            });
        }
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh(boolean success) {
        // The success flag is ignored; the library passes it on so its header can show success or
        // failure.
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore(boolean success) {
        loadingMore = false;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }
}
