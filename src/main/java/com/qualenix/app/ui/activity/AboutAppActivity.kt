/*
 * Shows the about screen: a version label, an update check, agreement and privacy pages, and an
 * optional notification entry. On create it asks the presenter for the notification link, while
 * update info is fetched only on tap. The presenter answers through the AboutAppView callbacks,
 * which open the update dialog, reveal the notification row or toggle the loading view.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.AppUpdateBean
import com.qualenix.app.presenter.AboutAppPresenter
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.viewImp.AboutAppView
import com.qualenix.app.widget.dialog.AppUpdateDialog
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_about_app.*

/**
 * 关于软件
 */
class AboutAppActivity : BaseActivity<AboutAppPresenter>(), AboutAppView {

    companion object {
        /**
         * Lets callers open this screen without building the Intent themselves.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, AboutAppActivity::class.java))
        }
    }

    // The loading widget is created on first use, so it only exists once the presenter asks to
    // show loading.
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.about_app))
        // The result comes back later through setNotificationEnale, not as a return value.
        mIPresenter.getNotificationEnale()
        mTvCheckAppUpdate.setOnClickListener {
            mIPresenter.getAppUpdateInfo()
            // The true flag reports a click, while the call at the end of onCreate passes false to
            // report the page view.
            trackClickEvent(true, "")
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        mTvLevelProtocol.setOnClickListener {
            WebWithTitleActivity.startActivity(
                this, "https://sapi.shop.example/miniapph5/user_agreement.html"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        mTvPrivateProtocol.setOnClickListener {
            WebWithTitleActivity.startActivity(
                this, "https://sapi.shop.example/miniapph5/escapeclause.html"
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        mTvVersion.setText(getString(R.string.version, PackageUtil.getVersionName()))
        trackClickEvent(false, "")
    }

    override fun getAllClassName() = "AboutAppActivity"
    override fun getScreenUrl() = "about"

    override fun showAppUpdateInfo(data: AppUpdateBean) {
        AppUpdateDialog(this, data.force, data.description).showDialog()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    // The notification row and its divider stay hidden until this runs, and a null link is opened
    // as an empty string.
    override fun setNotificationEnale(data: String?) {
        mTvNotification.visibility = View.VISIBLE
        mViewLine3.visibility = View.VISIBLE
        mTvNotification.setOnClickListener {
            WebWithTitleActivity.startActivity(this, data ?: "")
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
    }
    override fun onLeftBack() {
        finish()
    }

    fun trackClickEvent(isClick: Boolean, link: String) {
        // All slots except the click flag and link are fixed, with -1 filling the numeric ones.
        // Every shown caller passes an empty link.
        trackViewAndClickEvent(
            isClick, "about", "", "", "", "", "update", -1, "", "update", -1, link, ""
        )
    }

    override fun getResourceId(): Int {
        return R.layout.activity_about_app
    }

    // Passes this activity for both presenter parameters.
    override fun getPresenter() = AboutAppPresenter(this, this)
}
