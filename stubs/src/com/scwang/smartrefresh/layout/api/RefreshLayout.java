// Stand-in for SmartRefreshLayout 1.x (not served): the refresh layout as its header/footer creators see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources: the first is the indicator's background, the rest its colours. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
