/*
 * Shows a web page in a screen with no title bar. The companion starter puts the address into the
 * intent under "KEY_MAIN_TAB". On creation, the activity reads it back, lets the base class set up
 * the web view, loads the address and passes the same address to the SensorsData tracking helper.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseWebActivity
import com.qualenix.app.presenter.ProtocolWebPresenter
import com.qualenix.app.viewImp.ProtocolWebView
import kotlinx.android.synthetic.main.activity_protocol_no_title_web.*

class WebNoTitleActivity : BaseWebActivity<ProtocolWebPresenter>(), ProtocolWebView {
    private var mWebAddress: String? = null

    companion object {
        /**
         * initView reads only the "KEY_MAIN_TAB" extra, so callers must use this starter or the
         * same key; without the extra the address is null.
         */
        fun startActivity(activity: Activity, webAddress: String) {
            val intent = Intent(activity, WebNoTitleActivity::class.java)
            intent.putExtra("KEY_MAIN_TAB", webAddress)
            activity.startActivity(intent)
        }
    }

    override fun getPresenter(): ProtocolWebPresenter {
        return ProtocolWebPresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_protocol_no_title_web
    }

    private fun initView() {
        mWebAddress = intent.getStringExtra("KEY_MAIN_TAB")
        initWebView(mWvProtocolWeb)
        val trackLoadUrl = mWebAddress
        val mWebView = mWvProtocolWeb
        mWebView.loadUrl(trackLoadUrl)
        // The tracking helper gets exactly the address that was just loaded.
        SensorsDataAutoTrackHelper.loadUrl2(mWebView, trackLoadUrl)
    }

    override fun getAllClassName(): String {
        return "WebNoTitleActivity"
    }
}
