/*
 * Logs a user in from a phone-number screen, either by an SMS code or by a WeChat authorization
 * request, and both routes stay blocked until the consent checkbox is ticked. A text watcher
 * enables the SMS button at 11 digits; the presenter sends the code and calls back
 * sendSmsCodeSuccess, which opens SmsCodeLoginActivity. The WeChat path marks
 * AppApplication.wxLoginLocation, and its result comes back as a bus event that reaches the
 * presenter's login and then loginSuccess. loginSuccess either starts phone binding through
 * JVerificationInterface or finishes the login and posts bus events. initView must run first,
 * because later handlers read eventBusModel.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings

import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.UserBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.TextWatcherImp
import com.qualenix.app.presenter.OtherLoginPresenter
import com.qualenix.app.utils.ClickUtils
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.RegexUtils
import com.qualenix.app.utils.SensorsEventUtils
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.OtherLoginView
import com.qualenix.app.widget.loading.LoadingProgress

import kotlinx.android.synthetic.main.activity_other_login.*

import org.json.JSONObject

/**
 *   desc   ：  登录页面
 */
class OtherLoginActivity : BaseActivity<OtherLoginPresenter>(), OtherLoginView {

    /**
     * The phone number last handed to the SMS code screen; the SMS button compares against it to
     * reopen that screen without requesting a new code.
     */
    private var mLastSendPhone: String? = null
    private val mLoadingProgress by lazy { LoadingProgress(this) }
    /**
     * Re-posted on a successful login so the screen the caller asked for is opened; it is set in
     * initView from the launching intent.
     */
    private lateinit var eventBusModel: EventBusModel
    /**
     * Defaults to false when the extra is absent, and in that case initView records a failed
     * new_login get_tel event.
     */
    private var isLocalLogin: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle()
        initView()
        EvtLog.e("bug排查", "666")
    }

    private fun initView() {
        // The non-null cast throws if the extra is missing; the companion startActivity always
        // supplies it under the class's simple name.
        eventBusModel = intent.getSerializableExtra(EventBusModel::class.java.simpleName) as EventBusModel
        isLocalLogin = intent.getBooleanExtra("isLocalLogin", false)
        ViewUtils.showSoftInputFromWindow(mEdtPhoneNumber, this)
        mEdtPhoneNumber?.addTextChangedListener(object : TextWatcherImp() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // The SMS button and the clear icon are enabled only at exactly 11 characters, so
               // 10 or 12 characters disable them again.
               if ((s?.length ?: 0) > 0 && s?.length == 11) {
                    mIvClearPhone?.visibility = View.VISIBLE
                    mBtnSmsCode.setBackgroundResource(R.drawable.shape_yellow_solid_btn_bg)
                    mBtnSmsCode.isEnabled = true
                } else {
                    mIvClearPhone?.visibility = View.INVISIBLE
                    mBtnSmsCode.setBackgroundResource(R.drawable.shape_has_remind_round_bg)
                    mBtnSmsCode.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The first digit must be 1: typing "5" into an empty field clears it, shows a
                // toast and hides the keyboard, while "1" is kept.
                if (s.toString().length == 1 && !"^1".toRegex().matches(s!!)) {
                    s.clear()
                    ToastUtil.showToastShort(this@OtherLoginActivity, getString(R.string.input_phone_number_pattern_error))
                    if (SystemUtil.isSoftInputShow(this@OtherLoginActivity)) {
                        //输入不合法时隐藏键盘
                        SystemUtil.closeKeyBord(this@OtherLoginActivity, mEdtPhoneNumber)
                        mEdtPhoneNumber.clearFocus()
                    }
                }
            }
        })

        tv_yszc?.setOnClickListener {
            //隐私政策
            WebWithTitleActivity.startActivity(this@OtherLoginActivity,"https://sapi.app.example/miniapph5/escapeclause.html")
        }

        tv_yhxy?.setOnClickListener {
            //用户协议
            WebWithTitleActivity.startActivity(this@OtherLoginActivity,"https://sapi.app.example/miniapph5/user_agreement.html")
        }

        mIvWxLogin?.setOnClickListener {
            // Ignores a second tap inside ClickUtils' fast-click window, so two authorization
            // requests are not sent.
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            if(checkBox.isChecked) {
                wXLogin()
                trackClickEvent(true, "code", "login", "wx","")
            } else {
                ToastUtil.showToastShort(this@OtherLoginActivity, "请先同意《隐私政策》和《用户协议》")
            }
        }
        mIvClearPhone?.setOnClickListener {
            mEdtPhoneNumber?.setText("")
            mTvError?.text = ""
        }
        mBtnSmsCode?.setOnClickListener {
            val mobile = mEdtPhoneNumber?.text.toString()
            // The trimmed text must pass RegexUtils.isMobileSimple before the consent check is
            // even reached.
            if (!RegexUtils.isMobileSimple(mobile.trim())) {
                mTvError?.text = getString(R.string.please_input_right_phone)
                return@setOnClickListener
            }
            if(checkBox.isChecked) {
                // If the same number was already sent and AppApplication.mSmsCodeTime is still
                // above 0, the code screen reopens without a new request. A different number, or a
                // counter at 0, sends a fresh code instead, and the jump then waits for
                // sendSmsCodeSuccess.
                if (mEdtPhoneNumber?.text.toString().trim() == mLastSendPhone && AppApplication.mSmsCodeTime > 0) {
                    jump2SmsCode()
                } else {
                    mIPresenter.sendSmsCode(mEdtPhoneNumber?.text.toString().trim())
                    // The shared counter is set to 0 right after the request is issued.
                    AppApplication.mSmsCodeTime = 0
                }
                mTvError?.text = ""
                trackClickEvent(true, "code", "login", "code",Constant.APP_CLASS_NAME+"SmsCodeLoginActivity")
            } else {
                ToastUtil.showToastShort(this@OtherLoginActivity, "请先同意《隐私政策》和《用户协议》")
            }
        }

        // The last-login marker depends only on the app-wide mLastLoginType.
        if (AppApplication.mLastLoginType == 2) {
            mIvLastLogin.visibility = View.VISIBLE
        } else {
            mIvLastLogin.visibility = View.INVISIBLE
        }
        // isClick false records exposure events for both login entries as soon as the page opens.
        trackClickEvent(false, "code", "login", "wx","")
        trackClickEvent(false, "code", "login", "code",Constant.APP_CLASS_NAME+"SmsCodeLoginActivity")
        if(!isLocalLogin) {
            trackGetTelEvent("new_login","fail")
        }
    }

    override fun onLeftBack() {
        finish()
    }

    /**
     * 检测值 跳转到短信验证码
     */
    private fun jump2SmsCode() {
        // Stores the trimmed number before navigating, so the next SMS tap can compare against it.
        mLastSendPhone = mEdtPhoneNumber.text.toString().trim()
        SmsCodeLoginActivity.startActivity(this, mLastSendPhone ?: "", eventBusModel, 0)
    }

    override fun showTipsErr(err: String?) {
        // A null error clears the message.
        mTvError?.text = err ?: ""
    }

    /**
     * 绑定失败时跳转到手机号绑定页面
     */
    override fun onClickBindFail() {
        bindOtherPhone()
    }

    override fun getPresenter(): OtherLoginPresenter {
        return OtherLoginPresenter(this, this)
    }

    /**
     * 绑定其他手机号码
     */
    private fun bindOtherPhone() {
        OtherPhoneNumBindActivity.startActivity(this)
    }

    override fun loginSuccess(userBean: UserBean) {
        // The user is saved before branching, so both the binding route and the direct login
        // persist it.
        UserUtil.saveUser(userBean)
        if (userBean.needBind) {
            // When one-tap verification is unavailable, the code records a failed binding event
            // and goes straight to the manual binding page.
            if (!JVerificationInterface.checkVerifyEnable(this)) {
                // 当前网络环境不支持认证
                trackGetTelEvent("binding","fail")
                bindOtherPhone()
            } else {
                // Any open authorization page is closed before the binding UI config is applied
                // and a new page is started.
                JVerificationInterface.dismissLoginAuthActivity()
                JVerificationInterface.setCustomUIWithConfig(ViewUtils.initBindPhoneUI(this))
                val loginSettings = LoginSettings().also {
                    // With auto-finish off, the authorization page stays open after the callback
                    // until dismissLoginAuthActivity runs, either on direct login or on a
                    // KEY_ACTION_LOGIN_SUCCESS event.
                    it.isAutoFinish = false
                    // 15 * 1000 gives a 15000 ms timeout.
                    it.timeout = 15 * 1000 //授权页超时时间
                    it.setAuthPageEventListener(object : AuthPageEventListener() {
                        override fun onEvent(cmd: Int, msg: String) {
                            // Only event cmd 2 is counted as a binding success; other events are
                            // ignored.
                            if (cmd == 2) {
                                trackGetTelEvent("binding","success")
                            }
                        }

                    })
                }
                //自定义授权布局
                JVerificationInterface.loginAuth(this, loginSettings) { code, token, operator ->
                    when (code) {
                        6000 -> {//success
                            // The token goes to the presenter's bindLocal along with the user's
                            // unionid. Result codes not listed in this when are not handled.
                            mIPresenter.bindLocal("", userBean.unionid, token)
                            EvtLog.d("LoginAuth", "code=$code ,operator=$operator")
                        }
                        // Each of these codes shows a toast and falls back to manual phone
                        // binding.
                        4014, 6001, 6003, 6006 -> {
                            trackGetTelEvent("binding","fail")
                            ToastUtil.showToastShort(this, getString(R.string.one_click_bind_fail_tip))
                            //点击切换按钮或者系统报错，跳转到手机输入绑定页面
                            bindOtherPhone()
                        }
                    }
                }
            }
        } else {
            // 不需要绑定直接登录
            SensorsDataAPI.sharedInstance().login(userBean.id)
            // Builds a one-entry JSON string whose value is the user id and registers it with
            // Unicorn under the stored user id.
            val ysfUserInfo = YSFUserInfo()
            ysfUserInfo.userId = UserUtil.getUserId()
            ysfUserInfo.data = "{\"key\":\"real_name\",\"value\":" + userBean.id + "}"
            Unicorn.setUserInfo(ysfUserInfo)
            // Tracking sdk
            if (userBean.is_update) {
                // is_update chooses between reporting a login and reporting a registration to
                // Tracking for the same tkioId.
                Tracking.setLoginSuccessBusiness(userBean.tkioId)
            } else {
                Tracking.setRegisterWithAccountID(userBean.tkioId)
            }
            //关闭登录了页面，跳转到对应页面
            BusUtil.post(EventBusModel("KEY_ACTION_LOGIN_SUCCESS",null))//关闭其他登录方式页面
            // Posts the caller's model so its destination opens after the login screens close.
            BusUtil.post(eventBusModel)//跳转到对应页面
            JVerificationInterface.dismissLoginAuthActivity()
            finish()
        }
    }

    override fun sendSmsCodeSuccess() {
        jump2SmsCode()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        // Runs on the UI thread so the presenter can call from any thread. The WeChat button stays
        // disabled while loading to stop repeated authorization.
        runOnUiThread {
            if (isShow) {
                showLoadingView(mLoadingProgress)
                mIvWxLogin.isEnabled = false
            } else {
                dismissLoadingView(mLoadingProgress)
                mIvWxLogin.isEnabled = true
            }
        }
    }

    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        // Adds page_attr "code" on top of the base class's tracking properties.
        trackProperties.put("page_attr","code")
        return trackProperties
    }

    /**
     * 点击事件
     * page_attr: phone=(“code”手机输入页面)，
     */
    fun trackClickEvent(isClick: Boolean, pageAttr: String, cardType: String, materType: String,link: String) {
        // Fills the base tracker's positional arguments with fixed values: screen new_login, empty
        // strings and -1 for the unused fields.
        trackViewAndClickEvent(
                isClick,
                "new_login",
                pageAttr,
                "","","", cardType,
                -1, "", materType, -1,link, ""
        )
    }

    override fun getAllClassName(): String {
        return "OtherLoginActivity"
    }

    override fun getScreenUrl(): String {
        return "new_login"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_other_login
    }

    override fun onEventMainThread(model: EventBusModel) {
        EvtLog.d("LoginEvent", "123456")
        when (model.eventBusAction) {
            "KEY_ACTION_WX_REQ_LOGIN" -> if (AppApplication.wxLoginLocation == 1) {
                mIPresenter.login("weixin", "", model.eventBusObject as String, "")
            }
            "KEY_ACTION_LOGIN_SUCCESS" -> {
                JVerificationInterface.dismissLoginAuthActivity()
                finish()
            }
            "KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY" -> {
                finish()
            }
        }
    }

    /*
        page_type: new_login,binding
        page_attr: success,fail
    */
    private fun trackGetTelEvent(pageType: String,pageAttr: String) {
        // Replaces the shared mEventJsonObject with fresh base parameters, then adds the page
        // fields and a fixed item_id of "oauth".
        mEventJsonObject = getEventJsonParam()
        mEventJsonObject?.put("page_type", pageType)
        mEventJsonObject?.put("page_attr", pageAttr)
        mEventJsonObject?.put("item_id", "oauth")
        SensorsEventUtils.trackEvent("get_tel", mEventJsonObject!!)
    }

    /**
     * 微信登录
     */
    private fun wXLogin() {
        // Marks this screen as the one that started the WeChat request, which onEventMainThread
        // checks.
        AppApplication.wxLoginLocation = 1
        val req = SendAuth.Req()
        // The snsapi_userinfo scope asks WeChat for user-info authorization; the state is a
        // constant string.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        AppApplication.instance.mIwxApi.sendReq(req)
    }

    companion object {
        /**
         * Puts in both extras that initView reads, storing the model under EventBusModel's simple
         * class name.
         */
        fun startActivity(activity: Activity,eventBusModel: EventBusModel,isLocalLogin: Boolean) {
            val intent = Intent(activity, OtherLoginActivity::class.java)
            intent.putExtra(EventBusModel::class.java.simpleName, eventBusModel)
            intent.putExtra("isLocalLogin",isLocalLogin)
            activity.startActivity(intent)
        }
    }
}
