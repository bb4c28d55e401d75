/*
 * Backs an alternative-login screen that logs in, sends an SMS code and binds a mobile number.
 * Each method sends one LoginReq call through an RxSubscriber registered with addSubscriber, and
 * every callback shown turns the view's loading indicator off.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.LoginParamBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.OtherLoginView

/**
 * 其它登录方式的presenter
 */
class OtherLoginPresenter(activity: Activity?, view: OtherLoginView) : BasePresenter<OtherLoginView>(activity, view) {

    /**
     * Packs the four arguments into a LoginParamBean. Unlike the other methods, it does not turn
     * loading on itself, and a failure also calls onClickBindFail.
     */
    fun login(method: String, mobile: String, account: String, msgCode: String) {
        val subscriber = object : RxSubscriber<UserBean>() {

            override fun _onSucess(data: UserBean?) {
                mView.loginSuccess(data ?: UserBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.onClickBindFail()
                mView.showOrDisLoading(false)
            }
        }

        val loginParam = LoginParamBean(method, mobile, account, msgCode)

        LoginReq.getInstance().login(loginParam, subscriber)
        addSubscriber(subscriber)
    }

    fun sendSmsCode(phoneNumber: String) {
        mView.showOrDisLoading(true)

        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                mView.sendSmsCodeSuccess()
                mView.showOrDisLoading(false)
            }

            // Server tips are shown through showTipsErr, apart from the generic error path below;
            // both paths hide loading.
            override fun showTips(errMsg: String?) {
                mView.showOrDisLoading(false)
                mView.showTipsErr(errMsg)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        // The purpose argument is fixed to "login" for this screen.
        LoginReq.getInstance().sendVerifyCode("login", phoneNumber, subscriber)
        addSubscriber(subscriber)
    }

    fun bindLocal(mobile: String, account: String, loginToken: String) {
        mView.showOrDisLoading(true)

        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onSucess(data: UserBean?) {
                mView.loginSuccess(data ?: UserBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }

        // The channel arguments are fixed strings and the slot after account is always empty; only
        // mobile, account and loginToken vary.
        LoginReq.getInstance().bindMobileNumber("weixin", "oneclick", mobile, account, "", loginToken, subscriber)
        addSubscriber(subscriber)
    }
}
