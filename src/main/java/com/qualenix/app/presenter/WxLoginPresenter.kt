/*
 * Sends mobile and account to LoginReq.wxLogin and reports the bound result to WxLoginView, hiding
 * the loading indicator whether the call succeeds or fails.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.WxBindBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.WxLoginView

class WxLoginPresenter(activity: Activity, view: WxLoginView) : BasePresenter<WxLoginView>(activity, view) {

    fun login(mobile: String, account: String) {
        val loginSubscriber = object :RxSubscriber<WxBindBean>(){
            override fun _onSucess(data: WxBindBean?) {
                // A null result becomes an empty WxBindBean before it reaches the view.
                mView?.bindWxSuccess(data?: WxBindBean())
                mView?.showOrDisLoading(false)

            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView?.showOrDisLoading(false)
            }
        }
        // Arguments are passed in the order mobile, then account.
        LoginReq.getInstance().wxLogin(mobile,account,loginSubscriber)
        addSubscriber(loginSubscriber)
    }
}
