/*
 * Lets the user enter a phone number for binding and request an SMS code for it, then hands the
 * number to SmsCodeLoginActivity. Text listeners keep the send button enabled only at exactly 11
 * characters, and clear any first character other than 1. A click either reuses the previous send
 * or asks BindPhonePresenter for a new code. The presenter reports back through
 * sendSmsCodeSuccess, showTipsErr and showOrDisLoading. EventBus actions close the screen.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.UserBean
import com.qualenix.app.listener.TextWatcherImp
import com.qualenix.app.presenter.BindPhonePresenter
import com.qualenix.app.utils.RegexUtils
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.BindPhoneView
import com.qualenix.app.widget.loading.LoadingProgress

import kotlinx.android.synthetic.main.activity_other_phone_num_bind.*

import org.json.JSONException
import org.json.JSONObject

class OtherPhoneNumBindActivity : BaseActivity<BindPhonePresenter>(), BindPhoneView {

    override fun getPresenter(): BindPhonePresenter {
        return BindPhonePresenter(this, this)
    }

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    /**
     * Set only in jump2SmsCode, so it stays null until a first code is sent and the first click
     * always sends a request.
     */
    private var mLastSendPhone: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle()
        initView()
    }

    /**
     * Stays "" unless the launching intent carries a non-empty "sourceFlag"; it is forwarded
     * unchanged to SmsCodeLoginActivity.
     */
    private var sourceFlag = ""
    private fun initView() {

        if (!TextUtils.isEmpty(intent.getStringExtra("sourceFlag"))) {
            sourceFlag = intent.getStringExtra("sourceFlag")
        }

        //显示输入法
        ViewUtils.showSoftInputFromWindow(et_phone_num, this)
        et_phone_num?.addTextChangedListener(object : TextWatcherImp() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The button turns active only at exactly 11 characters, e.g. 10 digits leaves it
                // disabled, and the clear icon shows only in that same state.
                if (s?.length ?: 0 > 0 && s?.length == 11) {
                    iv_clear_num?.visibility = View.VISIBLE
                    btn_send_code.setBackgroundResource(R.drawable.shape_yellow_solid_btn_bg)
                    btn_send_code.isEnabled = true
                } else {
                    iv_clear_num?.visibility = View.INVISIBLE
                    btn_send_code.setBackgroundResource(R.drawable.shape_has_remind_round_bg)
                    btn_send_code.isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Runs only when the field holds one character; matches() tests the whole string,
                // so only "1" survives and any other first digit is wiped with a toast.
                if (s.toString().length == 1 && !s!!.matches("^1".toRegex())) {
                    s.clear()
                    ToastUtil.showToastShort(this@OtherPhoneNumBindActivity,getString(R.string.input_phone_number_pattern_error))

                    if (SystemUtil.isSoftInputShow(this@OtherPhoneNumBindActivity)) {//隐藏键盘
                        SystemUtil.closeKeyBord(this@OtherPhoneNumBindActivity, et_phone_num)
                        et_phone_num.clearFocus()
                    }
                }
            }
        })

        iv_clear_num?.setOnClickListener {
            et_phone_num?.setText("")
            tv_error.text = ""
        }
        btn_send_code?.setOnClickListener {
            val phoneNumber = et_phone_num.text.toString()
            if (RegexUtils.isMobileSimple(phoneNumber.trim())) {
                // Repeat sends are skipped when the trimmed number equals mLastSendPhone and
                // AppApplication.mSmsCodeTime is above zero; otherwise mSmsCodeTime is zeroed
                // before a new "bind" code request.
                if (phoneNumber.trim() == mLastSendPhone && AppApplication.mSmsCodeTime > 0) {
                    jump2SmsCode()
                } else {
                    AppApplication.mSmsCodeTime = 0
                    mIPresenter.sendSmsCode("bind", et_phone_num.text.toString().trim())
                }
                mTvError?.text = ""
                trackClickEvent(true, "code", "binding", "code", SmsCodeLoginActivity::class.java.simpleName)
            } else {
                tv_error?.text = getString(R.string.please_input_right_phone)
            }
        }

        // Logs a view event (isClick false) when the screen is set up, matching the click event
        // sent from the button.
        trackClickEvent(false, "code", "binding", "code", SmsCodeLoginActivity::class.java.simpleName)
    }

    override fun showTipsErr(err: String?) {
        tv_error?.text = err ?: ""
    }

    override fun sendSmsCodeSuccess() {
        tv_error?.text = ""
        // Called after the presenter reports a successful send, so mLastSendPhone is recorded only
        // for numbers that reached the code screen.
        jump2SmsCode()
    }

    private fun jump2SmsCode() {
        mLastSendPhone = et_phone_num.text.toString().trim()
        SmsCodeLoginActivity.startActivity(this, mLastSendPhone ?: "", 1, sourceFlag)
    }

    override fun bindSuccess(userBean: UserBean) {
    }

    override fun getScreenUrl(): String {
        return "binding"
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun onLeftBack() {
        finish()
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY" -> {
                finish()
            }
            "KEY_ACTION_LOGIN_SUCCESS" -> {
                // On login success the JVerification login auth screen is also dismissed, not just
                // this activity.
                JVerificationInterface.dismissLoginAuthActivity()
                finish()
            }
        }
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        // Adds page_attr "code" on top of whatever the base class tracks.
        return super.getTrackProperties().apply {
            put("page_attr", "code")
        }
    }

    override fun getAllClassName(): String {
        return "OtherPhoneNumBindActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_other_phone_num_bind
    }

    fun trackClickEvent(
        isClick: Boolean, pageAttr: String, cardType: String, matType: String, link: String
    ) {
        // Fixes the page name to "binding" and fills the unused slots with "" and -1.
        trackViewAndClickEvent(
            isClick, "binding", pageAttr, "", "", "", cardType, -1, "",
            matType, -1, link, ""
        )
    }

    companion object {

        /**
         * This variant passes no extra, so sourceFlag keeps its default "".
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, OtherPhoneNumBindActivity::class.java))
        }

        fun startActivity(activity: Activity, sourceFlag: String) {
            val intent = Intent(activity, OtherPhoneNumBindActivity::class.java)
            intent.putExtra("sourceFlag", sourceFlag)
            activity.startActivity(intent)
        }
    }
}
