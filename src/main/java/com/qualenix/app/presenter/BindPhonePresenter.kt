/*
 * Handles phone binding and verification codes through LoginReq. sendSmsCode requests a code and
 * bindPhoneNumber submits the phone and code. Each builds an RxSubscriber that updates the view,
 * and registers it with addSubscriber after the request is issued.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BindParamBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.BindPhoneView

class BindPhonePresenter(activity: Activity, view: BindPhoneView) :
    BasePresenter<BindPhoneView>(activity, view) {

    /**
     * Hides loading on both outcomes. Error handling hooks onError with the Throwable rather than
     * _onErrors, calling super first.
     */
    fun bindPhoneNumber(phone:String, code:String) {
        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onSucess(data: UserBean?) {
                var userBean = data?: UserBean()
                getMView().bindSuccess(userBean)
                getMView().showOrDisLoading(false)
            }

            override fun onError(t: Throwable?) {
                super.onError(t)
                getMView().showOrDisLoading(false)
            }
        }
        // Only the third and fourth BindParamBean arguments carry data, phone and code; the rest
        // are empty strings.
        LoginReq.getInstance()
            .bindPhoneNumber(BindParamBean("","",phone,code,"",""), subscriber)
        addSubscriber(subscriber)
    }

    fun sendSmsCode(method:String, phoneNumber:String) {

        getMView().showOrDisLoading(true)
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                getMView().sendSmsCodeSuccess()
                getMView().showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().showOrDisLoading(false)
            }

            // showTips is also overridden, so a message routed there hides loading and is shown
            // through showTipsErr.
            override fun showTips(errMsg: String?) {
                getMView().showOrDisLoading(false)
                getMView().showTipsErr(errMsg)
            }
        }
        LoginReq.getInstance().sendVerifyCode(method, phoneNumber, subscriber)
        addSubscriber(subscriber)
    }
}
