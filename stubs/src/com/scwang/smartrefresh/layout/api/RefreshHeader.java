// Stand-in for SmartRefreshLayout 1.x (not served): marks a refresh header (the pull indicator itself is SwipeRefreshLayout's).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
