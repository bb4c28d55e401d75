/*
 * Runs SMS-code login, phone binding and verification-code sending for a SmsCodeLoginView through
 * LoginReq. Each method builds an RxSubscriber that reports success to the view and hides the
 * loading indicator on success, error or server tip, then registers it with addSubscriber after
 * the request starts. login and sendSmsCode show loading first, while the two bind methods only
 * hide it. Server tips go to the view's showTipsErr instead of the base handling.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BindParamBean
import com.qualenix.app.bean.LoginParamBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SmsCodeLoginView

class SmsCodeLoginPresenter(activity: Activity, view: SmsCodeLoginView) : BasePresenter<SmsCodeLoginView>(activity, view) {
    fun login(method: String, mobile: String, account: String, msgCode: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onSucess(converData: UserBean?) {
                // A null user becomes an empty UserBean, so the view always receives a non-null
                // value.
                mView.loginSuccess(converData ?: UserBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(msg: String?) {
                super._onErrors(msg)
                mView.showOrDisLoading(false)
            }

            // Loading is hidden before the tip is shown, so the message is not left under a
            // spinner.
            override fun showTips(errMsg: String?) {
                mView.showOrDisLoading(false)
                mView.showTipsErr(errMsg)
            }
        }
        LoginReq.getInstance().login(LoginParamBean(method, mobile, account, msgCode), subscriber)
        addSubscriber(subscriber)

    }

    /**
     * Loading is not shown here, yet every callback still hides it.
     */
    fun bindPhoneNumber(
        method: String,
        bindMethod: String,
        mobile: String,
        account: String,
        msgCode: String
    ) {

        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onSucess(converData: UserBean?) {
                mView.bindSuccess(converData ?: UserBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(msg: String?) {
                super._onErrors(msg)
                mView.showOrDisLoading(false)
            }

            override fun showTips(errMsg: String?) {
                mView.showOrDisLoading(false)
                mView.showTipsErr(errMsg)
            }
        }
        LoginReq.getInstance().bindPhoneNumber(BindParamBean(method, bindMethod, mobile, account, msgCode), subscriber)
        addSubscriber(subscriber)

    }

    /**
     * Sends the same bind request as bindPhoneNumber, but BindParamBean also gets an empty string
     * and sourceFlag as its two extra arguments.
     */
    fun bindMobileNumber(
        method: String,
        bindMethod: String,
        mobile: String,
        account: String,
        msgCode: String,
        sourceFlag:String
    ) {

        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onSucess(converData: UserBean?) {
                mView.bindSuccess(converData ?: UserBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(msg: String?) {
                super._onErrors(msg)
                mView.showOrDisLoading(false)
            }

            override fun showTips(errMsg: String?) {
                mView.showOrDisLoading(false)
                mView.showTipsErr(errMsg)
            }
        }
        LoginReq.getInstance().bindPhoneNumber(BindParamBean(method, bindMethod, mobile, account, msgCode,"",sourceFlag), subscriber)
        // Logs sourceFlag at error level under the tag "bindMobileNumber" after the request
        // starts.
        EvtLog.e("bindMobileNumber",sourceFlag)
        addSubscriber(subscriber)

    }

    fun sendSmsCode(method: String, phoneNumber: String) {
        mView.showOrDisLoading(true)
        // Typed as Any because only success matters; the body is ignored.
        val subScriber = object : RxSubscriber<Any>() {
            override fun _onSucess(converData: Any?) {
                mView.sendSmsCodeSuccess()
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(msg: String?) {
                super._onErrors(msg)
                mView.showOrDisLoading(false)
            }

            override fun showTips(errMsg: String?) {
                mView.showOrDisLoading(false)
                mView.showTipsErr(errMsg)
            }
        }
        LoginReq.getInstance().sendVerifyCode(method, phoneNumber, subScriber)
        addSubscriber(subScriber)
    }

}
