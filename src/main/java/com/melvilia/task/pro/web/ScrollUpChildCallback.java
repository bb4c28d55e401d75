/*
 * Tells a pull-to-refresh layout whether the fragment's WebView can still scroll up, so a pull
 * only refreshes when the page sits at its top.
 */
package com.melvilia.task.pro.web;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvilia.task.sdk.WebViewFragment;

public class ScrollUpChildCallback implements SwipeRefreshLayout.OnChildScrollUpCallback {


    public final WebViewFragment fragment;


    public ScrollUpChildCallback(WebViewFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        try {
            if (fragment.webView != null) {
                return fragment.webView.getScrollY() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing WebView or a thrown exception also reports false, which allows the pull.
        return false;
    }
}
