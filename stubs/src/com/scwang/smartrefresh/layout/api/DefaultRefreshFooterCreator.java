// Stand-in for SmartRefreshLayout 1.x (not served): global factory for every layout's footer.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
