/*
 * Presenter for the account-switch screen. It loads the accounts for a mobile number and switches
 * the current user, then forwards the results to AccountView. Both requests go through the
 * LoginReq singleton with an RxSubscriber that is then registered through addSubscriber.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.AccountBean
import com.qualenix.app.bean.GetUserListBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.AccountView

//切换账号列表
class AccountListPresenter(activity: Activity?, view: AccountView) : BasePresenter<AccountView>(activity, view) {
    //获取账号列表
    fun getAccountList(mobile: String) {
        val subscribe = object : RxSubscriber<GetUserListBean>() {
            override fun _onSucess(data: GetUserListBean?) {
                // A null response or a missing user_list becomes an empty list, so the view always
                // gets a non-null list.
                val user_list: List<AccountBean> = data?.user_list ?: arrayListOf()
                mView.getAccountSuccess(user_list)
            }
        }
        LoginReq.getInstance().getAccountList(mobile, subscribe)
        addSubscriber(subscribe)
    }

    //切换账号
    fun changeUser(userId: String) {
        val subscribe = object : RxSubscriber<UserBean>() {
            override fun _onSucess(data: UserBean?) {
                // A null user is replaced by an empty UserBean. changeUser never shows loading
                // itself; both outcomes only hide it, after the view has been told.
                mView.changeUserSuccess(data ?: UserBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                // The base error handling runs first, then loading is hidden so a failed switch
                // does not leave it showing.
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        LoginReq.getInstance().changeUser(userId, subscribe)
        addSubscriber(subscribe)
    }
}
