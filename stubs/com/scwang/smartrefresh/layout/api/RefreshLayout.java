/* Stand-in for SmartRefreshLayout's RefreshLayout interface (the library is not served here). */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    /**
     * These return void, while the library's versions return the RefreshLayout for chaining.
     */
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void finishRefresh(boolean success);

    void finishLoadMore(boolean success);

    void setEnableLoadMore(boolean enabled);
}
