/*
 * Lets the user pick among three backend environments, indexed 0, 1 and 2 in
 * ConfigServer.API_INDEX, and points requests routed through RetrofitUrlManager at the matching
 * base URL. The index changes only when the is_debug config flag is true; otherwise a choice keeps
 * the current index but still refreshes the checkboxes, dismisses the dialog and reapplies that
 * index's URL. switchIndex both syncs the three checkboxes to API_INDEX and posts a home-refresh
 * event, so it runs once at creation and again after each choice.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import kotlinx.android.synthetic.main.dialog_switch_service_url.*

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

class SwitchServiceUrlDialog(private val mContext: Context) :
    AppCompatDialog(mContext, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_switch_service_url)
        // Neither back press nor outside touch closes it; only the close icon or an environment
        // choice dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER)
            val lp = dialogWindow.attributes
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }
        /**
         * 切换URL
         */
        switchIndex()
        /**
         * 开发环境
         */
        mLlDevelop.setOnClickListener {
            if(PackageUtil.getConfigBoolean("is_debug")){
                ConfigServer.API_INDEX = 0
            }
            // switchIndex must run after the index write so the checkboxes and the refresh event
            // reflect the new value.
            switchIndex()
            dissDialog()
            // API_INDEX is read again rather than assuming 0, so with is_debug false the domain is
            // reset to the one already selected.
            RetrofitUrlManager.getInstance()
                .setGlobalDomain(ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        /**
         * 预发布环境
         */
        mLlReady.setOnClickListener {
            if(PackageUtil.getConfigBoolean("is_debug")){
                ConfigServer.API_INDEX = 1
            }
            switchIndex()
            dissDialog()
            RetrofitUrlManager.getInstance()
                .setGlobalDomain(ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        /**
         * 正式环境
         */
        mLlRelease.setOnClickListener {
            if(PackageUtil.getConfigBoolean("is_debug")){
                ConfigServer.API_INDEX = 2
            }
            switchIndex()
            dissDialog()
            RetrofitUrlManager.getInstance()
                .setGlobalDomain(ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        /**
         * 关闭
         */
        mIvClose.setOnClickListener {
            // Closing only dismisses; API_INDEX and the global domain stay as they were.
            dissDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 切换index
     */
    private fun switchIndex() {
        //发送消息刷新首页
        BusUtil.post(EventBusModel("KEY_ACTION_SWITCH_ENVIRONMENT_REFRESH_HOME", null))
        // Any index other than 0 or 1, such as 2 or 7, checks only the release box, so exactly one
        // box is checked for every value.
        when (ConfigServer.API_INDEX) {
            0 -> {
                mCbDevelop.isChecked = true
                mCbReady.isChecked = false
                mCbRelease.isChecked = false
            }
            1 -> {
                mCbDevelop.isChecked = false
                mCbReady.isChecked = true
                mCbRelease.isChecked = false
            }
            else -> {
                mCbDevelop.isChecked = false
                mCbReady.isChecked = false
                mCbRelease.isChecked = true
            }
        }
    }

    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }
}
