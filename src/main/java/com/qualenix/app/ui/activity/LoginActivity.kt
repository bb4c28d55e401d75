/*
 * Runs the login screen. A caller launches it through startActivity with an EventBusModel, which
 * is kept here and on AppApplication and is posted again once a login completes without phone
 * binding. Tapping the login button sends a WeChat auth request. The returned code arrives later
 * through onEventMainThread and goes to the presenter, which calls back into loginSuccess,
 * showOrDisLoading or onClickBindFail. loginSuccess either starts phone binding, by one-click
 * verification or the other-phone screen, or reports the login and finishes. The isAgreeProtocol
 * flag controls whether the login button is enabled, both on protocol taps and when loading ends.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.VerifyListener

import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.UserBean
import com.qualenix.app.presenter.LoginPresenter
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.SensorsEventUtils
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.LoginView
import com.qualenix.app.widget.dialog.SwitchServiceUrlDialog

import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登陆页
 */
class LoginActivity : BaseActivity<LoginPresenter>(), LoginView, View.OnClickListener {

    companion object {
        /**
         * [activity] 上下文
         * [eventBusModel] 登录成功后需要 post 的 Event
         */
        fun startActivity(activity: Activity, eventBusModel: EventBusModel) {
            // The extra's key is the model's simple class name, and initView reads it back with
            // getSerializableExtra under that same key, so both places must keep using it.
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra(EventBusModel::class.java.simpleName, eventBusModel)
            activity.startActivity(intent)
        }
    }

    /**
     * 用于打开此activity，传递进来的参数
     */
    private lateinit var eventBusModel: EventBusModel // 登陆成功后需要post的event

    /**
     * 是否同意用户协议
     */
    private var isAgreeProtocol = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        // The cast is non-null, so starting this activity without the extra makes this line throw;
        // the companion startActivity always supplies it.
        eventBusModel = intent.getSerializableExtra(EventBusModel::class.java.simpleName) as EventBusModel
        // Also stored on AppApplication as process-wide state alongside the local field.
        AppApplication.eventBusModel = eventBusModel
        mIvProtocol.setOnClickListener(this)
        mBtnLogin.setOnClickListener(this)
        mTvPrivacyPolicy.setOnClickListener(this)
        mTvUserAgreement.setOnClickListener(this)
        mIvBack.setOnClickListener(this)
        mIvLogo.setOnClickListener(this)
        // These four calls pass isClick false and record the login button, the agree toggle and
        // both agreement links as shown; onClick sends the same card and material types with
        // isClick true.
        trackClickEvent(false, "login", "wx", "")
        trackClickEvent(false, "agree", "agree", "")
        trackClickEvent(
            false,
            "agreement",
            "privacy_policy",
            "https://sapi.shop.example/miniapph5/escapeclause.html"
        )
        trackClickEvent(
            false,
            "agreement",
            "user_agreement",
            "https://sapi.shop.example/miniapph5/user_agreement.html"
        )
    }

    override fun getPresenter(): LoginPresenter {
        return LoginPresenter(this, this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_login
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mIvProtocol -> {
                // Flipping the flag keeps enablement, icon and background in step. For example,
                // the first tap turns true into false, which disables the button and shows the
                // unable background and the normal icon.
                isAgreeProtocol = !isAgreeProtocol
                val isEnable = isAgreeProtocol
                mBtnLogin.isEnabled = isEnable
                mIvProtocol.setImageResource(
                    if (isAgreeProtocol) R.mipmap.icon_login_protocol_agree
                    else R.mipmap.icon_login_protocol_normal
                )
                mBtnLogin.setBackgroundResource(
                    if (isAgreeProtocol) R.drawable.shape_login_btn_enable_bg
                    else R.drawable.shape_login_btn_unable_bg
                )
                trackClickEvent(true, "agree", "agree", "")
            }
            R.id.mIvLogo -> {
                // debug 包且配置了 is_debug 时，连续点击 logo 可切换服务环境
                if (PackageUtil.getConfigBoolean("is_debug") && SystemUtil.isApkInDebug(this)) {
                    // Needs both the is_debug config and a debug-built APK; otherwise logo taps do
                    // nothing here.
                    continuousClick()
                }
            }
            R.id.mBtnLogin -> {
                // 微信登录
                wXLogin()
                trackClickEvent(true, "login", "wx", "")
            }
            R.id.mTvPrivacyPolicy -> {
                // 隐私政策
                WebWithTitleActivity.startActivity(this, "https://sapi.shop.example/miniapph5/escapeclause.html")
                trackClickEvent(true, "agreement", "privacy_policy", "https://sapi.shop.example/miniapph5/escapeclause.html")
            }
            R.id.mTvUserAgreement -> {
                // 用户协议
                WebWithTitleActivity.startActivity(this, "https://sapi.shop.example/miniapph5/user_agreement.html")
                trackClickEvent(true, "agreement", "user_agreement", "https://sapi.shop.example/miniapph5/user_agreement.html")
            }
            R.id.mIvBack -> {
                finish()
            }
        }
        // Runs after the when for every click, including back, whose finish has already been
        // requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 登陆成功
     * [userBean] 登陆成功返回用户信息
     */
    override fun loginSuccess(userBean: UserBean) {
        JVerificationInterface.clearPreLoginCache()
        UserUtil.saveUser(userBean)
        // On the binding path the user is saved, but no success events are posted and the activity
        // is not finished here.
        if (userBean.needBind) { // 如果需要绑定手机号
            // 判断当前环境能否使用一键认证
            if (!JVerificationInterface.checkVerifyEnable(this)) {
                // When one-click verification is unavailable, the flow goes straight to the
                // other-phone screen.
                bindOtherPhone()
            } else {
                JVerificationInterface.dismissLoginAuthActivity()// 先关掉授权页面
                JVerificationInterface.setCustomUIWithConfig(ViewUtils.initBindPhoneUI(this))
                val settings = LoginSettings()
                // With autoFinish false the auth page stays open after a result; it is closed by
                // dismissLoginAuthActivity before a new binding page opens or after a non-binding
                // login.
                settings.autoFinish = false//设置登录完成后是否自动关闭授权页
                settings.timeout = 15 * 1000//设置超时时间
                // 设置授权页面的事件监听
                settings.setAuthPageEventListener(object : AuthPageEventListener() {
                    override fun onEvent(cmd: Int, msg: String) {
                        EvtLog.d("dev_user", "login-cmd=$cmd, msg=$msg")
                        // Command 1 posts an event to close other login screens, and command 2
                        // records a binding success; other commands are only logged.
                        when (cmd) {
                            1 -> BusUtil.post(
                                EventBusModel(
                                    "KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY",
                                    null
                                )
                            )
                            2 -> trackGetTelEvent(
                                "binding",
                                "success"
                            )
                        }
                    }
                })
                JVerificationInterface.loginAuth(
                    this,
                    settings,
                    object : VerifyListener {
                        override fun onResult(code: Int, content: String?, extra: String?) {
                            EvtLog.d("dev_user", "code == $code")
                            // These four codes and 6001 both fall back to other-phone binding with
                            // a toast. 6000 passes the returned content as a token to the
                            // presenter. Any other code starts a preLogin with a 5000 ms timeout,
                            // and its result is only logged.
                            if (code == 2005 || code == 4014 || code == 6003 || code == 6006) {
                                // 一键绑定失败，改用其他号码绑定
                                val flag =
                                    getString(R.string.one_click_bind_fail_tip)
                                ToastUtil.showToastShort(this@LoginActivity, flag)
                                bindOtherPhone()
                            } else if (code == 6000) { // 一键登录成功
                                // Binds with an empty first argument, the saved user's unionid and
                                // the returned content; content is asserted non-null.
                                mIPresenter.bindLocal("", userBean.unionid, content!!)
                            } else if (code == 6001) {
                                // 一键绑定失败，改用其他号码绑定
                                val flag =
                                    getString(R.string.one_click_bind_fail_tip)
                                ToastUtil.showToastShort(this@LoginActivity, flag)
                                bindOtherPhone()
                            } else {
                                // 其他结果时调用预登录
                                JVerificationInterface.preLogin(
                                    this@LoginActivity,
                                    5000,
                                    object : PreLoginListener {
                                        override fun onResult(code: Int, message: String?) {
                                            EvtLog.d(
                                                TAG,
                                                "[$code]message=$message"
                                            )
                                        }

                                    })
                            }
                        }
                    })
            }
        } else {
            // Non-binding path: links analytics to the user id, sets customer-service user info
            // and reports either login or registration before posting events and finishing.
            SensorsDataAPI.sharedInstance().login(userBean.id)
            //建立用户信息并上传
            val profile = YSFUserInfo()
            profile.userId = UserUtil.getUserId()
            // The id is inserted without quotes, so an id of 42 gives
            // {"key":"real_name","value":42}.
            profile.data = "{\"key\":\"real_name\",\"value\":${userBean.id}}"
            Unicorn.setUserInfo(profile)
            // is_update true reports a login through tkioId; false reports a registration with the
            // same id.
            if (userBean.is_update) {//登录上报
                Tracking.setLoginSuccessBusiness(userBean.tkioId)
            } else {//注册上报
                Tracking.setRegisterWithAccountID(userBean.tkioId)
            }
            BusUtil.post(EventBusModel("KEY_ACTION_LOGIN_SUCCESS", null))
            // The caller's pending event is posted after the generic login-success event.
            BusUtil.post(eventBusModel)
            JVerificationInterface.dismissLoginAuthActivity()// 关掉授权页面
            finish()
        }
    }

    override fun onClickBindFail() {
        bindOtherPhone()
    }

    // 绑定手机号
    private fun bindOtherPhone() {
        // Every route into other-phone binding records the binding fail event, including the case
        // where one-click verification is unavailable and the presenter's bind-failure callback.
        trackGetTelEvent("binding", "fail")
        OtherPhoneNumBindActivity.startActivity(this)
    }

    /**
     * [isShow] 显示或者隐藏加载动画
     */
    override fun showOrDisLoading(isShow: Boolean) {
        // Runs on the UI thread, so the button can be updated whichever thread the presenter calls
        // from.
        this.runOnUiThread {
            if (isShow) {
                mBtnLogin.setBackgroundResource(R.drawable.shape_login_btn_alpha_enable_bg)
                mBtnLogin.text = getString(R.string.login_ing)
                mBtnLogin.isEnabled = false
            } else {
                // Restores from isAgreeProtocol, so if the user unticked the protocol during
                // loading, the button stays disabled with the unable background.
                mBtnLogin.setBackgroundResource(
                    if (isAgreeProtocol) R.drawable.shape_login_btn_enable_bg
                    else R.drawable.shape_login_btn_unable_bg
                )
                mBtnLogin.text = getString(R.string.wei_xin_login)
                mBtnLogin.isEnabled = isAgreeProtocol
            }
        }
    }

    /** EventBus */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_WX_REQ_LOGIN" -> {
                // Acts only when wxLoginLocation is 0, the value wXLogin sets, so a WeChat code
                // that arrives while that field holds another value is ignored here.
                if (AppApplication.wxLoginLocation == 0) {
                    // Casts the payload to String, so this event must carry the auth code as a
                    // String.
                    val code = model.eventBusObject as String
                    mIPresenter.login("weixin", "", code, "")
                }
            }
            "KEY_ACTION_ONE_LEY_AUTH_SUCCESS" -> {
                // 一键登录
                val token = model.eventBusObject as String
                // One-click auth hands its token to the same presenter login call as WeChat, with
                // the type "oneclick" instead.
                mIPresenter.login("oneclick", "", token, "")
            }
            "KEY_ACTION_LOGIN_SUCCESS" -> {
                finish()
            }
            "KEY_ACTION_CLOSE_LOGIN_ACTIVITY" -> {
                finish()
            }
            "KEY_ACTION_OPEN_AUTH_SUCCESS" -> {
                // 新一键登录，授权页面打开成功
                trackGetTelEvent("new_login", "success")
            }
        }
    }

    private fun trackGetTelEvent(pageType: String, pageAttr: String) {
        // Replaced each call with a fresh getEventJsonParam result before the three keys are
        // added, so earlier values do not carry over.
        mEventJsonObject = getEventJsonParam()
        mEventJsonObject!!.put("page_type", pageType)
        mEventJsonObject!!.put("page_attr", pageAttr)
        mEventJsonObject!!.put("item_id", "oauth")
        SensorsEventUtils.trackEvent("get_tel", mEventJsonObject!!)
    }

    /**
     * 微信登录
     */
    private fun wXLogin() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        AppApplication.instance.mIwxApi.sendReq(req)
        // Set after the request is sent; onEventMainThread checks it when the code comes back.
        AppApplication.wxLoginLocation = 0
    }

    private val COUNTS = 15//点击次数
    private val DURATION = (3 * 1000).toLong() //规定有效时间
    // Holds the times of the last COUNTS logo taps, oldest at index 0; the entries start as zeros.
    private var mHits = LongArray(COUNTS) //记录最近每次点击的时间

    private fun continuousClick() {
        // The array shifts left, dropping the oldest tap, and the current time is stored last. The
        // dialog opens only when the oldest of 15 taps is within 3000 ms of now, so 15 taps inside
        // 3 seconds are needed.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            // Resetting to zeros means the next dialog needs 15 fresh taps.
            mHits = LongArray(COUNTS) //重新初始化数组
            val dialog = SwitchServiceUrlDialog(this)
            dialog.showDialog()
        }
    }

    fun trackClickEvent(
        isClick: Boolean,
        cardType: String,
        materType: String,
        link: String
    ) {
        // Uses the fixed page "login", -1 for both numeric slots and empty strings elsewhere; only
        // isClick, cardType, materType and link vary.
        trackViewAndClickEvent(
            isClick,
            "login",
            "",
            "",
            "",
            "",
            cardType,
            -1,
            "",
            materType,
            -1,
            link,
            ""
        )
    }

    override fun getAllClassName(): String {
        // A fixed name string that this class supplies to BaseActivity.
        return "LoginActivity"
    }

    override fun getScreenUrl(): String {
        // A fixed screen identifier "login", matching the page name used in click tracking.
        return "login"
    }
}
