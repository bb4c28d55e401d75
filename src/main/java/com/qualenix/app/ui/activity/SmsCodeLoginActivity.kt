/*
 * Lets the user type an SMS verification code for a given phone number, either to log in
 * (smsCodeType 0) or to bind that number to a WeChat account (any other value). A companion
 * starter puts the phone number, type and optional event model or source flag into the Intent.
 * initView reads them, starts the resend countdown and wires the code input so that a completed
 * code goes to the presenter's login or bindMobileNumber. The presenter reports back through
 * loginSuccess, bindSuccess, showTipsErr, sendSmsCodeSuccess and showOrDisLoading. Leaving the
 * screen stores the remaining seconds in AppApplication, so reopening resumes the countdown
 * instead of restarting it.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.UserBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.presenter.SmsCodeLoginPresenter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.SmsCodeLoginView
import com.qualenix.app.widget.VerifyCodeEditText
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_sms_code_login.*

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

/**
 * 短信验证
 */

class SmsCodeLoginActivity : BaseActivity<SmsCodeLoginPresenter>(), SmsCodeLoginView {
    /**
     * Event re-posted on the bus after a successful login or bind; taken from the Intent, or from
     * AppApplication.eventBusModel when the Intent has none.
     */
    private var eventBusModel: EventBusModel? = null
    /**
     * Stays "" unless the caller passed a non-empty value; only "1" has an effect, in bindSuccess.
     */
    private var sourceFlag: String = ""
    /**
     * Seconds left before a resend is allowed; updated on every countdown tick and saved in
     * onLeftBack.
     */
    private var mSmsCodeTime = 0
    /**
     * Assigned in the resend click handler just before sendSmsCode reads it, so it is never read
     * uninitialised.
     */
    private lateinit var method: String
    /**
     * 0 means login, any other value means binding; it chooses the presenter call, the resend
     * method and the screen URL.
     */
    private var mSmsSendType = 0

    //要输入的手机号
    private var mInputPhoneNumber: String? = null
    /**
     * Lazy, so the dialog is built only the first time loading is shown.
     */
    private val mLoadingProgress by lazy { LoadingProgress(this@SmsCodeLoginActivity) }
    private val shakeAnim by lazy { AnimationUtils.loadAnimation(this, R.anim.shake) }
    override fun getResourceId(): Int = R.layout.activity_sms_code_login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle()
        initView()
    }

    private fun initView() {
        mSmsSendType = intent.getIntExtra("smsCodeType", 0)
        // Checked first so that a missing extra leaves sourceFlag at its default "" rather than
        // null.
        if (!TextUtils.isEmpty(intent.getStringExtra("sourceFlag")))
            sourceFlag = intent.getStringExtra("sourceFlag")

        intent?.apply {
            getSerializableExtra(EventBusModel::class.java.simpleName)?.let {
                eventBusModel = it as EventBusModel
            }
        }
        if (null == eventBusModel) eventBusModel = AppApplication.eventBusModel
        // Opens the keyboard on the code field right away.
        ViewUtils.showSoftInputFromWindow(mVceSmsCodeInput, this@SmsCodeLoginActivity)
        //手机号
        mInputPhoneNumber = intent.getStringExtra("inputPhoneNumber")
        mTvSmsPhone?.text = mInputPhoneNumber
        // Resumes a stored countdown: a stored 25 restarts at 25 seconds, while 0 or a negative
        // value starts a fresh 60.
        mSmsCodeTime = if (AppApplication.mSmsCodeTime <= 0) 60 else AppApplication.mSmsCodeTime
        verifyCodeCountDown(mSmsCodeTime)
        //更换手机号
        mTvReplacePhone?.setOnClickListener { onLeftBack() }
        mVceSmsCodeInput?.setTextChangedListener(object : VerifyCodeEditText.TextChangedListener {
            override fun textCompleted(text: CharSequence) {
                // Login sends the phone number and the code; binding also sends the saved user's
                // unionid and the source flag.
                if (mSmsSendType == 0)
                    mIPresenter.login(
                        "mobile",
                        mInputPhoneNumber ?: "",
                        "",
                        text.toString()
                    )
                else
                    mIPresenter.bindMobileNumber(
                        "weixin",
                        "sms",
                        mInputPhoneNumber ?: "",
                        UserUtil.getUser().unionid ?: "",
                        text.toString(), sourceFlag
                    )

            }

            override fun textChanged(changeText: CharSequence) {
                // Clears any earlier error as soon as the user edits the code.
                mTvSmsCodeError.text = ""
            }
        })

        // Resend button; it is enabled only once the countdown reaches zero or finishes.
        mTvSmsCodeTime.setOnClickListener {
            method = if (mSmsSendType == 0) {
                "login"
            } else {
                "bind"
            }
            mTvSmsCodeError?.text = ""
            // Clears the old input so a stale code is not submitted together with the new request.
            mVceSmsCodeInput.clearText()
            mIPresenter.sendSmsCode(method, mInputPhoneNumber ?: "")
        }
    }

    /**
     *  开启登录倒计时
     *
     */
    private fun verifyCodeCountDown(countDownTime: Int) {
        // The deadline is the fixed current time plus countDownTime seconds in milliseconds, e.g.
        // 60 gives a deadline 60000 ms ahead. Only the seconds field of each tick is read.
        CountDownUtil.start(TimeUtils.getFixCurrentTime() + countDownTime * 1000, object : OnCountDownCallBackImp() {
            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                mSmsCodeTime = second
                // At zero the button turns orange, shows the resend text and becomes clickable;
                // otherwise it is grey, shows the seconds left and stays disabled.
                if (second <= 0) {
                    mTvSmsCodeTime.setTextColor(ContextCompat.getColor(this@SmsCodeLoginActivity, R.color.color_ff_98_20))
                    mTvSmsCodeTime.text = getString(R.string.send_sms_code_repeat)
                    mTvSmsCodeTime.isEnabled = true
                } else {
                    mTvSmsCodeTime.setTextColor(ContextCompat.getColor(this@SmsCodeLoginActivity, R.color.color_77_77_77))
                    mTvSmsCodeTime.text = getString(R.string.sms_code_time, second.toString())
                    mTvSmsCodeTime.isEnabled = false
                }
            }


            // Leaves the button in the same resend-ready state as a zero tick.
            override fun onFinish() {
                mTvSmsCodeTime.setTextColor(ContextCompat.getColor(this@SmsCodeLoginActivity, R.color.color_ff_98_20))
                mTvSmsCodeTime.text = getString(R.string.send_sms_code_repeat)
                mTvSmsCodeTime.isEnabled = true
            }

        })
    }

    //验证码发送成功，重新计时
    override fun sendSmsCodeSuccess() {
        // A successful send always restarts from a full 60 seconds, not from any saved value.
        verifyCodeCountDown(60)
    }

    override fun onLeftBack() {
        // Saved so that the next visit to this screen resumes the countdown.
        AppApplication.mSmsCodeTime = mSmsCodeTime
        finish()
    }


    override fun showTipsErr(err: String?) {
        mTvSmsCodeError?.text = err ?: ""
        // Shakes the code field as a visual cue next to the error text.
        mVceSmsCodeInput.startAnimation(shakeAnim)
    }

    override fun getPresenter(): SmsCodeLoginPresenter {
        return SmsCodeLoginPresenter(this, this@SmsCodeLoginActivity)
    }

    override fun loginSuccess(userBean: UserBean) {
        //保存用户登录信息
        UserUtil.saveUser(userBean)
        //神策登录
        SensorsDataAPI.sharedInstance().login(userBean.id)

        //七鱼-设置当前用户信息
        val ysfUserInfo = YSFUserInfo()
        ysfUserInfo.userId = UserUtil.getUserId()
        // Profile data for the customer service SDK, with the user id inserted into a JSON string.
        ysfUserInfo.data = "{\"key\":\"real_name\",\"value\":${userBean.id}}"
        Unicorn.setUserInfo(ysfUserInfo)
        // is_update true records a login event; otherwise it records a registration.
        if (userBean.is_update) Tracking.setLoginSuccessBusiness(userBean.tkioId)//登陆
        else Tracking.setRegisterWithAccountID(userBean.tkioId)//注册
        // The generic login event is posted first, then the event model supplied by the caller.
        BusUtil.post(EventBusModel("KEY_ACTION_LOGIN_SUCCESS", null))
        BusUtil.post(eventBusModel)
        finish()
    }

    override fun bindSuccess(userBean: UserBean) {
        //保存用户登录信息
        UserUtil.saveUser(userBean)
        BusUtil.post(EventBusModel("KEY_ACTION_LOGIN_SUCCESS", null))
        BusUtil.post(eventBusModel)
        if(!TextUtils.isEmpty(userBean.jump_url)) {
            // The web page opens only when processUrl returns true; its URL is the app base URL
            // joined with jump_url.
            if (UrlUtils.processUrl(this@SmsCodeLoginActivity, userBean.jump_url)) {
                WebWithTitleActivity.startActivity(this@SmsCodeLoginActivity,
                    ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + userBean.jump_url)
            }
        }
       // Only callers that passed sourceFlag "1" trigger a home refresh.
       if (sourceFlag == "1")
           BusUtil.post(EventBusModel("REFRESH_HOME", null))
        finish()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        // Runs on the UI thread, so the presenter can call it from any thread.
        runOnUiThread {
            if (isShow) {
                showLoadingView(mLoadingProgress)
            } else {
                dismissLoadingView(mLoadingProgress)
            }
        }
    }

    override fun getAllClassName(): String {
        return "SmsCodeLoginActivity"
    }

    override fun getScreenUrl(): String {
        // Screen name for analytics, chosen by the same login or bind mode.
        return if (mSmsSendType == 0) {
            "new_login"
        } else {
            "binding"
        }
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = super.getTrackProperties()
        // Adds the page attribute to the properties the base class builds.
        properties.put("page_attr", "tel_code")
        return properties
    }

    companion object {
        /**
         * Starter that also hands over an event model to post after success.
         */
        fun startActivity(
            activity: Activity,
            phoneNumber: String,
            eventBusModel: EventBusModel,
            smsCodeType: Int
        ) {
            val intent = Intent(activity, SmsCodeLoginActivity::class.java).apply {
                putExtra("inputPhoneNumber", phoneNumber)
                // The cast picks the Serializable overload; initView reads it back under the same
                // class-name key.
                putExtra(EventBusModel::class.java.simpleName, eventBusModel as Serializable)
                putExtra("smsCodeType", smsCodeType)
            }
            activity.startActivity(intent)
        }
        /**
         * Starter with no event model, so the AppApplication fallback is used.
         */
        fun startActivity(
            activity: Activity,
            phoneNumber: String,
            smsCodeType: Int
        ) {
            val intent = Intent(activity, SmsCodeLoginActivity::class.java).apply {
                putExtra("inputPhoneNumber", phoneNumber)
                putExtra("smsCodeType", smsCodeType)
            }
            activity.startActivity(intent)
        }
        /**
         * Starter that passes the source flag that bindSuccess checks.
         */
        fun startActivity(
            activity: Activity,
            phoneNumber: String,
            smsCodeType: Int,
            sourceFlag:String
        ) {
            val intent = Intent(activity, SmsCodeLoginActivity::class.java).apply {
                putExtra("inputPhoneNumber",phoneNumber)
                putExtra("smsCodeType", smsCodeType)
                putExtra("sourceFlag", sourceFlag)
            }
            activity.startActivity(intent)
        }
    }
}
