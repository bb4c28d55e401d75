/*
 * Shows the settings screen: it reads two saved on/off switches, the user id and whether a phone
 * is bound, puts them into the views, and sends taps to push toggling, logout, the about page and
 * the account screens. setData loads this state from the "DURABLE_CACHE" preferences and
 * UserUtil.user; it runs on create, after a login-success event and after a successful bind.
 * Logout runs in order: the confirm dialog, then presenter.loginOut, then the loginOutSuccess
 * callback, which clears sessions 50 ms later. Phone binding tries JVerificationInterface
 * one-click login first and falls back to OtherPhoneNumBindActivity; bindSuccess finishes the
 * one-click path. Most rows also send analytics through trackClickEvent.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener

import com.igexin.sdk.PushManager
import com.qiyukf.unicorn.api.Unicorn
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.UserBean
import com.qualenix.app.config.Constant
import com.qualenix.app.presenter.SettingPresenter
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.SensorsEventUtils
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.SettingView
import com.qualenix.app.widget.dialog.DeleteConfirmDialog
import com.qualenix.app.widget.loading.LoadingProgress

import kotlinx.android.synthetic.main.activity_setting.*

/**
 *@describe 设置中心
 */
class SettingActivity : BaseActivity<SettingPresenter>(), SettingView {
    /**
     * 获取布局文件id
     * @return Int
     */
    override fun getResourceId(): Int {
        return R.layout.activity_setting
    }

    // Lazy, so the progress widget is built only when showOrDisLoading first needs it.
    private val mLoadingProgress by lazy { LoadingProgress(this) }

    // Built on the first logout tap and reused after that; confirming only asks the presenter to
    // log out, and local cleanup waits for loginOutSuccess.
    private val mLoginOutConfirmDialog by lazy {
        DeleteConfirmDialog(
            this,
            getString(R.string.login_out_confirm),
            listener = object : DeleteConfirmDialog.OnConfirmListener {
                override fun onConfirmListener() {
                    mIPresenter.loginOut()
                }
            }
        )
    }

    // One instance serves both the bind-phone row and the account row when no phone is stored;
    // confirming starts bindMobileNumber.
    private val bindMobileNumberDialog by lazy {
        DeleteConfirmDialog(
            this,
            getString(R.string.dialog_bind_phone_number_tip),
            getString(R.string.bind_mobile_num),
            object : DeleteConfirmDialog.OnConfirmListener {
                override fun onConfirmListener() {
                    bindMobileNumber()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化标题
        initActivityTitle(getString(R.string.setting))
        // setData runs before the switch listeners are attached, so restoring isChecked here
        // neither toggles push nor writes the preference back.
        setData()


        //推送消息开关
        cb_notification_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                PushManager.getInstance().turnOnPush(this)
                // Stored as an int; setData treats any non-zero value as on.
                SharedPreferenceUtil.saveValue("DURABLE_CACHE", "NOTIFICATION_SWITCH", 1)
            } else {
                PushManager.getInstance().turnOffPush(this)
                SharedPreferenceUtil.saveValue("DURABLE_CACHE", "NOTIFICATION_SWITCH", 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }


        //个性推荐开关
        cb_individuation_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Only saved locally; unlike the notification switch, no SDK is called.
                SharedPreferenceUtil.saveValue("DURABLE_CACHE", "INDIVIDUATION_SWITCH", 1)
            } else {
                SharedPreferenceUtil.saveValue("DURABLE_CACHE", "INDIVIDUATION_SWITCH", 0)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }


        //清理缓存  todo 没有清理
        mTvClearCacheValue.setOnClickListener {
            mTvClearCacheValue.text = "0M"
            ToastUtil.showToastShort(this, getString(R.string.clear_un_use_cache))
            // The link is empty because this row opens no page.
            trackClickEvent(true, "clear_cache", "clear_cache", "")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }

        //退出登录
        mTvLoginOut.setOnClickListener {
            mLoginOutConfirmDialog.showDialog()
            // The link names MainActivity, which is where loginOutSuccess finally sends the user.
            trackClickEvent(true, "log_out", "log_out", Constant.APP_CLASS_NAME + "MainActivity")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //关于我们
        mTvAboutApp.setOnClickListener {
            AboutAppActivity.startActivity(this)
            trackClickEvent(true, "about", "about", Constant.APP_CLASS_NAME + "AboutAppActivity")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The same three events are sent with isClick false once at creation, before any tap, so
        // each row has a non-click record besides its click record.
        trackClickEvent(false, "about", "about", Constant.APP_CLASS_NAME + "AboutAppActivity")
        trackClickEvent(false, "clear_cache", "clear_cache", "")
        trackClickEvent(false, "log_out", "log_out", Constant.APP_CLASS_NAME + "MainActivity")

        tv_bind_phone_num.setOnClickListener {
            bindMobileNumberDialog.showDialog()
            // The phone is read only to choose the analytics label; the dialog above is shown in
            // both cases.
            val phone = UserUtil.user.phone
            if (!phone.isNullOrEmpty()) {
                trackClickEvent(true, "account", "have", AccountListActivity::class.java.name)
            } else {
                trackClickEvent(true, "account", "null", "BindPhoneNumberActivity")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //账号与安全：已绑定手机号进入账号列表，否则弹出绑定手机号对话框
        tv_account_and_security.setOnClickListener {
            val phone = UserUtil.user.phone
            if (!phone.isNullOrEmpty()) {
                AccountListActivity.startActivity(this)
            } else {
                bindMobileNumberDialog.showDialog()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        // Non-click account event, labelled by whether a phone was stored when the screen was
        // created.
        val phone = UserUtil.user.phone
        if (!phone.isNullOrEmpty()) {
            trackClickEvent(false, "account", "have", AccountListActivity::class.java.name)
        } else {
            trackClickEvent(false, "account", "null", "BindPhoneNumberActivity")
        }
    }

    override fun getAllClassName(): String {
        return "SettingActivity"
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        // Only the login-success action reloads the views; any other action is ignored here.
        when (eventBusModel.eventBusAction) {
            "KEY_ACTION_LOGIN_SUCCESS" -> {
                setData()
            }
        }
    }

    /**
     * 加载设置信息
     */
    private fun setData() {
        // The default of 1 means that with nothing saved, both switches start checked.
        val notificationSwitch = SharedPreferenceUtil.getIntegerValueByKey(
            "DURABLE_CACHE",
            "NOTIFICATION_SWITCH",
            1
        )
        cb_notification_switch.isChecked = notificationSwitch != 0

        //个性化推荐状态
        val individualizationSwitch = SharedPreferenceUtil.getIntegerValueByKey(
            "DURABLE_CACHE",
            "INDIVIDUATION_SWITCH",
            1
        )
        cb_individuation_switch.isChecked = individualizationSwitch != 0

        //用户id
        val mTvMyIdValue = findViewById<TextView>(R.id.mTvMyIdValue)
        mTvMyIdValue.text = UserUtil.getUserId()
        //手机号为空时显示绑定手机号，否则隐藏

        tv_bind_phone_num.visibility = if (UserUtil.user.phone.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * 启动Activity
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }

    /**
     * 返回
     */
    override fun onLeftBack() {
        finish()
    }


    /**
     * 退出登录成功
     */
    override fun loginOutSuccess() {
        // The user id is read here, before the delayed UserUtil.loginOut runs.
        mIPresenter.logout(UserUtil.getUserId())
        // The 50 ms delay is posted through mTvLoginOut. Inside it, the local user is logged out
        // first, then the Sensors and Unicorn logouts run, then the logout event is broadcast, and
        // finally MainActivity opens with argument 1.
        mTvLoginOut.postDelayed({
            UserUtil.loginOut(this)
            SensorsDataAPI.sharedInstance().logout()
            Unicorn.logout()
            // 通知
            BusUtil.post(EventBusModel("KEY_ACTION_LOGIN_OUT_SUCCESS", null))
            MainActivity.startActivity(this, 1)
        }, 50)


    }


    /**
     * 创建presenter
     */
    override fun getPresenter(): SettingPresenter {
        return SettingPresenter(this, this)
    }

    // Screen name that matches the "set_up" page value passed in trackClickEvent.
    override fun getScreenUrl() = "set_up"


    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun bindSuccess(userBean: UserBean) {
        // The user is saved first so that setData reads the new phone and hides the bind row. The
        // auth page is closed here by hand because isAutoFinish is false.
        UserUtil.saveUser(userBean)
        JVerificationInterface.dismissLoginAuthActivity()
        setData()
        // Broadcast so other screens can reload after the phone changes.
        BusUtil.post(EventBusModel("REFRESH_HOME", null))
    }


    fun bindMobileNumber() {
        // If checkVerifyEnable returns false, one-click binding is skipped and the manual bind
        // screen opens directly.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            bindOtherPhone()
            return
        }
        // Any auth page still open is closed before the new custom UI is applied.
        JVerificationInterface.dismissLoginAuthActivity()
        JVerificationInterface.setCustomUIWithConfig(
            ViewUtils.initBindPhoneUI(this)
        )

        val loginSettings = LoginSettings()
        // Auto-finish is off, so the auth page stays open until bindSuccess dismisses it.
        loginSettings.isAutoFinish = false

        //设置超时时间，毫秒为单位。
        loginSettings.timeout = 2 * 1000
        loginSettings.setAuthPageEventListener(object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String) {
                EvtLog.d("devlog", "login-cmd=$cmd, msg=$msg")
                // Only event codes 1 and 2 trigger an action; every other code is only logged.
                when (cmd) {
                    1 -> {
                        //关闭其他登录页面
                        BusUtil.post(EventBusModel("KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY", null))
                    }
                    2 -> {
                        trackGetTelEvent("success")
                    }
                }
            }

        })
        //自定义登录结果回调
        JVerificationInterface.loginAuth(
            this,
            loginSettings,
            VerifyListener { code, content, operator ->
                EvtLog.d("devlog", "code=$code ,operator=$operator")
                // Code 6000 is the only branch that sends content to the presenter, through
                // bindLocal with an empty first argument and the user's unionid. Codes 4014, 6003,
                // 6006, 6001 and 2005 all show the same toast and fall back to manual binding. Any
                // other code only calls preLogin with a 5000 ms timeout and logs its result,
                // without opening another screen.
                when (code) {
                    6000 -> {
                        mIPresenter.bindLocal("", UserUtil.user.unionid, content)


                    }
                    4014, 6003, 6006 -> {
                        ToastUtil.showToastShort(
                            this@SettingActivity,
                            getString(R.string.one_click_bind_fail_tip)
                        )
                        bindOtherPhone()
                    }
                    6001 -> {
                        ToastUtil.showToastShort(
                            this@SettingActivity,
                            getString(R.string.one_click_bind_fail_tip)
                        )
                        bindOtherPhone()
                    }

                    2005 -> {
                        ToastUtil.showToastShort(
                            this@SettingActivity,
                            getString(R.string.one_click_bind_fail_tip)
                        )
                        bindOtherPhone()
                    }
                    else -> {
                        JVerificationInterface.preLogin(this@SettingActivity, 5000) { code, message ->
                            EvtLog.d(TAG, "[$code]message=$message")
                        }
                    }
                }
            }
        )
    }

    // "fail" is recorded before opening the manual screen. This path runs for each one-click error
    // branch, when verification is unavailable, and from onClickBindFail, so every fallback is
    // counted here.
    fun bindOtherPhone() {
        trackGetTelEvent("fail")
        OtherPhoneNumBindActivity.startActivity(this)
    }

    // Presenter callback for a failed bind; it takes the same manual fallback as the one-click
    // errors.
    override fun onClickBindFail() {
        bindOtherPhone()
    }

    private fun trackGetTelEvent(pageAttr: String) {
        // Each call replaces the shared mEventJsonObject field with a fresh parameter object, and
        // the !! uses below depend on getEventJsonParam returning a non-null object.
        mEventJsonObject = getEventJsonParam()
        mEventJsonObject!!.put("page_type", "binding")
        mEventJsonObject!!.put("page_attr", pageAttr)
        SensorsEventUtils.trackEvent("get_tel", mEventJsonObject!!)
    }


    fun trackClickEvent(isClick: Boolean, cardType: String, mateType: String, link: String) {
        // The page is always "set_up", with empty strings and -1 in the unused slots; only
        // isClick, card type, mate type and link change between calls.
        trackViewAndClickEvent(isClick, "set_up", "", "", "", "", cardType, -1, "", mateType, -1, link, "")
    }


}
