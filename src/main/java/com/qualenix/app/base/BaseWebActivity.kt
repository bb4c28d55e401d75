/*
 * Gives activities that host a WebView a shared setup. Subclasses pass their view to initWebView,
 * which applies the settings, then the initial scale, then the subclass hook getCustomConfig, in
 * that order. The activity also passes resume and pause on to the WebView, and turns the back key
 * into page-history navigation while history exists. When the activity is destroyed, it detaches
 * and destroys the WebView. Link loads inside the page go through UrlUtils.processUrl, which
 * decides whether the WebView may load them.
 */
package com.qualenix.app.base

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.UrlUtils

abstract class BaseWebActivity<T: IPresenter>: BaseActivity<T>(){
    private var mWebView: WebView? = null
    protected fun initWebView(webView: WebView){
        mWebView = webView
        initWebViewConfig()
        setDefaultZoom()
        getCustomConfig()
    }
    /**
     * Runs last in initWebView, so subclass settings override the defaults set here.
     */
    open fun getCustomConfig(){

    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewConfig(){
        // Does nothing when no WebView is stored, and the !! uses below rely on this check.
        mWebView?:return
        //支持javascript
        mWebView!!.settings.setJavaScriptEnabled(true);
        // 设置不支持缩放
        mWebView!!.settings.setSupportZoom(false);

        mWebView!!.settings.setBlockNetworkImage(false);
        // 设置不出现缩放工具
        mWebView!!.settings.setBuiltInZoomControls(false);
        mWebView!!.settings.setDomStorageEnabled(true);
        //不做网页的缓存
        mWebView!!.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        //设置不适用缓存
        mWebView!!.settings.setAppCacheEnabled(false)

        mWebView!!.settings.setLoadWithOverviewMode(true)
        mWebView!!.settings.setDatabaseEnabled(true);
        mWebView!!.settings.setSavePassword(true);
        mWebView!!.webViewClient = object :WebViewClient(){

            // Always returns true, so the WebView never follows a link on its own. It loads the
            // URL explicitly, and reports it to analytics, only when UrlUtils.processUrl accepts
            // it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (UrlUtils.processUrl(this@BaseWebActivity, url)){
                    view.loadUrl(url)
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                }
                return true
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                EvtLog.d(TAG,error.toString())
            }

        }
        // WebView contents debugging is a static switch for the whole app, turned on here when
        // ConfigServer.API_INDEX is below 2.
        if (ConfigServer.API_INDEX < 2)
        {
            WebView.setWebContentsDebuggingEnabled(true)
        }

    }
    private fun setDefaultZoom() {
        mWebView?:return
        // An initial scale of 1 percent, with wide viewport and overview mode, opens the page
        // zoomed out to fit its width.
        mWebView!!.setInitialScale(1)
        mWebView!!.settings.setLoadWithOverviewMode(true)
        mWebView!!.settings.setUseWideViewPort(true)
    }
    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onBackPressed() {
        // Goes back through page history first, and leaves the activity only when there is none.
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (mWebView != null) {
            // The WebView is removed from its parent before destroy(), and the field is then
            // cleared so later lifecycle calls see null.
            val parent = mWebView!!.parent
            (parent as ViewGroup).removeView(mWebView)
            mWebView!!.removeAllViews()
            mWebView!!.destroy()
            mWebView = null
        }
        super.onDestroy()
    }
}
