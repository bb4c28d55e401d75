/*
 * Sends login and phone-binding requests through LoginReq and reports the resulting user to the
 * view. A null user on success is replaced by an empty UserBean. Both paths hide the loading
 * indicator when they finish. login never turns the indicator on itself, but bindLocal turns it on
 * before its request.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.LoginParamBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.LoginView

class LoginPresenter(activity: Activity, view: LoginView): BasePresenter<LoginView>(activity, view) {
    fun login(method: String, mobile: String, account: String, msgCode: String){
        val subscribe = object: RxSubscriber<UserBean>() {
            override fun _onSucess(data: UserBean?) {
                // loginSuccess runs before the indicator is hidden, so the view gets the user
                // while loading still shows.
                getMView()!!.loginSuccess(data?:UserBean())
                getMView()!!.showOrDisLoading(false)
            }
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView()!!.showOrDisLoading(false)
            }

        }
        LoginReq.getInstance().login(LoginParamBean(method,mobile,account,msgCode), subscribe)
        addSubscriber(subscribe)
    }

    fun bindLocal(mobile: String,account:String,loginToken: String){
        getMView()!!.showOrDisLoading(true)
        val subscribe = object: RxSubscriber<UserBean>() {
            override fun _onSucess(data: UserBean?) {
                getMView()!!.loginSuccess(data?:UserBean())
                getMView()!!.showOrDisLoading(false)
            }
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView()!!.showOrDisLoading(false)
                // A failed bind is reported to the view in addition to the error handling in
                // RxSubscriber's base class.
                getMView()!!.onClickBindFail()
            }

        }
        // The method strings and the empty argument are passed to bindMobileNumber exactly as
        // written.
        LoginReq.getInstance().bindMobileNumber("weixin","oneclick",mobile,account,"",loginToken,subscribe)
        addSubscriber(subscribe)
    }
}
