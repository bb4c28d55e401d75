/*
 * Handles account actions on a settings screen. It does server logout through HomeReq with a
 * loading indicator and binds a phone number through LoginReq. A separate logout by user id also
 * goes through LoginReq, and its result is ignored.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BindParamBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SettingView

class SettingPresenter(activity: Activity?, view: SettingView) : BasePresenter<SettingView>(activity, view) {

    fun loginOut() {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(t: Any?) {
                mView.showOrDisLoading(false)
                mView.loginOutSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().loginOut(subscriber)
        addSubscriber(subscriber)
    }


    fun bindLocal(mobile: String, account: String, loginToken: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onSucess(t: UserBean?) {
                // The view gets the bound UserBean, or an empty one when the body is null, before
                // loading is hidden.
                mView.bindSuccess(t ?: UserBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.onClickBindFail()
                mView.showOrDisLoading(false)
            }
        }
        // The channel values are fixed to "weixin" and "oneclick", with an empty string between
        // the account and the login token.
        LoginReq.getInstance().bindPhoneNumber(BindParamBean("weixin", "oneclick", mobile, account, "", loginToken), subscriber)
        addSubscriber(subscriber)
    }


    fun logout(userId:String){
        // Only success is overridden and it calls no view method; unlike the other methods, this
        // subscriber is not passed to addSubscriber.
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(t: Any?) {}
        }
        LoginReq.getInstance().logout(userId,subscriber)
    }

}
