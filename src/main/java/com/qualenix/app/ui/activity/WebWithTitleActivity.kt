/*
 * Hosts a web page under a title bar and exposes this activity to page scripts as the "webApp"
 * JavaScript bridge. Before loading, initView appends the last tracked screen as a referrer
 * parameter. The page title is copied into the bar, and the bar can be tinted from color1/color2
 * query parameters. Bridge methods share pages, report login state, use the clipboard and open
 * customer service. getUserMsg and getClipboardContent first check through isTrustedPage that the
 * page's host equals the app's API host. Login events reload the page, and finish calls a
 * page-side back hook on activity-config pages.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.umeng.commonsdk.UMConfigure
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseWebActivity
import com.qualenix.app.bean.CustomerServiceBean
import com.qualenix.app.bean.H5ActiveParamBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.presenter.ProtocolWebPresenter
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.DeviceUtils
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.WxShareUtils
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.ProtocolWebView
import kotlinx.android.synthetic.main.activity_protocol_title_web.*
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

class WebWithTitleActivity : BaseWebActivity<ProtocolWebPresenter>(), ProtocolWebView {
    private var mWebAddress: String? = null

    companion object {
        fun startActivity(activity: Activity, webAddress: String) {
            // Calls made outside the main process return without starting anything.
            if (!PackageUtil.isMainProgress()) return
            val intent = Intent(activity, WebWithTitleActivity::class.java)
            intent.putExtra("KEY_MAIN_TAB", webAddress)
            activity.startActivity(intent)
        }
    }

    override fun getPresenter(): ProtocolWebPresenter {
        return ProtocolWebPresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle("")
        initView()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_protocol_title_web
    }

    private fun initView() {
        mWebAddress = intent.getStringExtra("KEY_MAIN_TAB")
        mWebAddress?.let { url ->
            val uri: Uri = Uri.parse(url)
            val builder: Uri.Builder = uri.buildUpon()
            builder.appendQueryParameter(
                "referrer_page_type",
                SensorsDataAPI.sharedInstance().lastScreenUrl
            )
            mWebAddress = builder.toString()
        }

        initWebView(mWvProtocolWeb)
        val trackLoadUrl = mWebAddress
        val mWebView = mWvProtocolWeb
        mWebView.loadUrl(trackLoadUrl)
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, trackLoadUrl)

        // Titles arrive asynchronously while the page loads, and each one replaces the centered
        // title text.
        mWvProtocolWeb.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                findViewById<TextView>(R.id.mTvTitleTextCenter).text = title
            }
        }
        // Colours come from the loaded URL without the '#'. For example,
        // color1=FF8800&color2=FF4400 gives a left-to-right gradient from #FF8800 to #FF4400. Both
        // values must be present and be hex that Color.parseColor accepts; otherwise the default
        // background stays.
        mWvProtocolWeb?.let { webView ->
            if (webView.url != null && !webView.url.isNullOrEmpty()) {
                val colorStart = Uri.parse(webView.url).getQueryParameter("color1")
                val colorEnd = Uri.parse(webView.url).getQueryParameter("color2")
                if (!colorStart.isNullOrEmpty() && !colorEnd.isNullOrEmpty())
                    setSearchBg(
                        Color.parseColor("#${colorStart}"),
                        Color.parseColor("#${colorEnd}")
                    )
            }
        }

        LogUtil.loge("当前进程", DensityUtil.getProcessName(Process.myPid()))
    }

    override fun getAllClassName(): String {
        return "WebWithTitleActivity"
    }

    override fun getCustomConfig() {
        // Pages served over HTTPS may not load HTTP sub-resources.
        mWvProtocolWeb.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        mWvProtocolWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        mWvProtocolWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Registering under "webApp" makes every @JavascriptInterface method of this activity
        // callable from page scripts.
        mWvProtocolWeb.addJavascriptInterface(this, "webApp")
    }

    //修改标题栏背景(两个端点位置的颜色值)
    private fun setSearchBg(color_temp1: Int, color_temp2: Int) {
        // The gradient runs from the first colour on the left to the second on the right.
        val colors = intArrayOf(color_temp1, color_temp2)
        val grad0 = findViewById<ConstraintLayout>(R.id.mViewTitle)
        val gradientDrawable =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        grad0.background = gradientDrawable
        val mViewStatusBar = findViewById<View>(R.id.mViewStatusBar)
        // The status-bar view gets its own GradientDrawable, because one drawable has a single set
        // of bounds and cannot be shared between two views.
        mViewStatusBar.background =
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    }

    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        // Both a completed login and the event handed over by isLogin reload the page, so it can
        // read the new login state.
        when (model.eventBusAction) {
            "KEY_ACTION_LOGIN_SUCCESS", "KEY_ACTION_H5_IS_LOGIN" -> {
                mWvProtocolWeb.reload()
            }
        }
    }

    @JavascriptInterface
    fun finishWebpage() {
        // Bridge calls arrive off the UI thread, so the back action is posted to it.
        runOnUiThread { onBackPressed() }
    }

    /**
     * 用户信息
     */
    @JavascriptInterface
    fun getUserMsg(): String {
        // Untrusted pages get an empty string. Trusted pages get JSON with the user id, token,
        // channel, version and several device identifiers.
        if (!isTrustedPage()) return ""
        return Gson().toJson(
            H5ActiveParamBean(
                UserUtil.userId,
                DeviceUtils.getPhoneModel(AppApplication.INSTANCE),
                UMConfigure.sChannel,
                PackageUtil.getVersionName(),
                "Android",
                UserUtil.userToken,
                "",
                Tracking.getDeviceId(),
                DeviceUtils.getAndroidVersion(AppApplication.INSTANCE),
                SharedPreferenceUtil.getStringValueByKey(
                    "FLAG_UUID",
                    "FLAG_UUID"
                ),
                AppApplication.MAC_CACHE,
                AppApplication.ANDROID_ID_CACHE
            ), H5ActiveParamBean::class.java
        )
    }

    /**
     * 分享新客页面
     */
    @JavascriptInterface
    fun shareWeb() {
        // Shares the fixed new-customer page under the app base URL, using the launcher icon as
        // the thumbnail and false as the flag.
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        WxShareUtils.shareWeb(
            this,
            false,
            ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + "miniapph5/h5-app/newCustomer/index.html",
            getString(R.string.h5_share_title),
            getString(R.string.h5_share_desc),
            thumb
        )
    }

    /**
     * 分享新客页面
     */
    @JavascriptInterface
    fun shareWeb(isCircle: Boolean) {
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        // Same page as the no-argument overload; the page chooses the flag.
        WxShareUtils.shareWeb(
            this,
            isCircle!!, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX)
                    + "miniapph5/h5-app/newCustomer/index.html", getString(R.string.h5_share_title), getString(
                R.string.h5_share_desc
            ), thumb
        )
    }

    /**
     * 微信分享
     */
    @JavascriptInterface
    fun shareWeb(webAddress: String, title: String, description: String) {
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        // webAddress is appended to the base URL as is, with no slash added, so it must be a path
        // relative to that base.
        WxShareUtils.shareWeb(
            this, false,
            ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + webAddress, title, description, thumb
        )
    }

    /**
     * 微信分享
     */
    @JavascriptInterface
    fun shareWeb(webAddress: String, isCircle: Boolean, title: String, description: String) {
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        WxShareUtils.shareWeb(
            this, isCircle!!, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + webAddress, title, description, thumb
        )
    }

    /**
     * 是否登录
     */
    @JavascriptInterface
    fun isLogin(): Boolean {
        // The result is negated, so true means logged in. The passed event has the same action
        // that reloads this page in onEventMainThread.
        return !UserUtil.needLogin(this, EventBusModel("KEY_ACTION_H5_IS_LOGIN", ""))
    }

    /**
     * 是否登录
     */
    @JavascriptInterface
    fun isLoginStatus(): Boolean {
        // Checks only whether user info is stored, with no login event.
        return UserUtil.hasUserInfo()
    }

    /**
     * 复制内容
     */
    @JavascriptInterface
    fun setClipboardContent(content: String) {
        SystemUtil.setClipboard(this, content)
    }

    /**
     * 打开微信
     */
    @JavascriptInterface
    fun openWxApp() {
        WxShareUtils.openWxApp(this)
    }

    /**
     * 获取剪切板内容
     */
    @JavascriptInterface
    fun getClipboardContent(): String? {
        // Untrusted pages receive null instead of the clipboard text.
        if (!isTrustedPage()) return null
        return SystemUtil.getClipboardContent(this)
    }

    //当前页面是否属于应用自身的域名
    private fun isTrustedPage(): Boolean {
        // Bridge methods run on a background thread, but WebView.getUrl must be read on the UI
        // thread. The read is therefore wrapped in a FutureTask and posted, and get() blocks until
        // it has run. When already on the UI thread, runOnUiThread runs the task at once, so get()
        // returns without waiting.
        val task = FutureTask<String?>(Callable { mWvProtocolWeb.url })
        runOnUiThread(task)
        // A missing URL or a URL without a host counts as untrusted. Only hosts are compared, so
        // scheme, port and path do not matter.
        val host = Uri.parse(task.get() ?: return false).host ?: return false
        return host == Uri.parse(ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX)).host
    }

    /**
     * 跳转客服聊天
     */
    @JavascriptInterface
    fun customerService(data: String) {
        // data must be JSON for CustomerServiceBean; a null parse result opens nothing.
        val jsonToList = JSON.parseObject(data, CustomerServiceBean::class.java)
        jsonToList?.let { bean ->
            CustomActivity.startActivity(
                this,
                bean.groupId.toLong(),
                2888740,
                "339",
                null,
                bean.type == 2
            )
        }
    }

    override fun onLeftBack() {
        // The title-bar back button behaves like the system back key.
        onBackPressed()
    }

    override fun finish() {
        // The check runs on the final address, including the appended referrer parameter, so a
        // match inside the query also counts. The page's h5BackListener is called before the
        // activity closes.
        if ((mWebAddress?.contains("activeConfig/index"))!!) {
            val mWebView = mWvProtocolWeb
            mWebView.loadUrl("javascript:h5BackListener()")
            val trackLoadUrl = "javascript:h5BackListener()"
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, trackLoadUrl)
        }
        super.finish()
    }
}
