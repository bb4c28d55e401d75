/*
 * Steers navigation and loading state for a fragment's WebView. Links that the app treats as
 * WebView URLs load in place. Other http(s) links open in a new activity, but only for a logged-in
 * user, and any other scheme goes to an outside app. Page start and finish switch the fragment's
 * pull-to-refresh spinner on and off, and a load error shows the error text and stops the spinner.
 */
package com.melvilia.task.pro.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvilia.task.pro.core.TaskManager;
import com.melvilia.task.pro.util.CommonUtils;
import com.melvilia.task.sdk.WebViewActivity;
import com.melvilia.task.sdk.WebViewFragment;
import com.melvilia.task.sdk.view.dialog.MyAlertDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FragmentWebViewClient extends WebViewClient {


    public final WebViewFragment fragment;

    public FragmentWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The platform default forwards this request to the String overload below, so both paths
        // share its routing.
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * http(s) links open in a new WebViewActivity once the user is logged in;
     * other schemes are handed to an external ACTION_VIEW intent.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("json", "url xxxxx = " + url);
        if (CommonUtils.isWebViewUrl(url)) {
            // The default returns false, which lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // The work is posted to the UI thread because it shows dialogs and starts activities.
            fragment.getActivity().runOnUiThread(() -> {
                if (TextUtils.isEmpty(TaskManager.getInstance().getUserId())) {
                    new MyAlertDialog.Builder(fragment.getActivity()).setMessage("你当前没有登录，请先登录").setOnPositiveListener("马上登录", view1 -> {
                        // The reload flag is set before the login callback runs, so it is already
                        // in place however the host handles login.
                        WebViewFragment.setNeedReload(fragment, true);
                        if (TaskManager.getInstance().loginCallback != null) {
                            TaskManager.getInstance().loginCallback.onNeedLoginCallback(fragment.getActivity());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                    }).show();
                    // Without a user id the link is never opened here.
                    return;
                }
                WebViewActivity.start(fragment.getContext(), url, false);
            });
        } else {
            fragment.getActivity().runOnUiThread(() -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // Returning true in both non-WebView branches stops the WebView from loading the link
        // itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.refreshLayout.setRefreshing(true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        CommonUtils.showError(fragment.getActivity(), description);
        fragment.refreshLayout.setRefreshing(false);
    }

}
