// Stand-in for SmartRefreshLayout 1.x (not served): the footer SmartRefreshLayout shows below its content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void showLoading();

    void showNoMoreData();

    /** Milliseconds the footer stays after a load finishes. */
    int getFinishDuration();
}
