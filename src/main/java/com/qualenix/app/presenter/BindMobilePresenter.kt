/*
 * Binds a mobile number to an account using a login token. bindLocal shows loading and sends the
 * request through LoginReq. On success it hands the user (or an empty UserBean if null) to
 * loginSuccess, then hides loading.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.BindMobileView

class BindMobilePresenter(activity: Activity, view: BindMobileView) :
    BasePresenter<BindMobileView>(activity, view) {

    fun bindLocal(mobile:String, account:String, loginToken:String) {

        getMView().showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onSucess(data: UserBean?) {
                var userBean = data?: UserBean()
                getMView().loginSuccess(userBean)
                getMView().showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().showOrDisLoading(false)
                // On failure, loading is hidden first and then onClickBindFail lets the view
                // react.
                getMView().onClickBindFail()
            }
        }
        // Two fixed string literals and an empty string are passed around the caller's mobile,
        // account and loginToken.
        LoginReq.getInstance().bindMobileNumber("weixin","oneclick",mobile,account,"",loginToken, subscriber)
        addSubscriber(subscriber)
    }
}
