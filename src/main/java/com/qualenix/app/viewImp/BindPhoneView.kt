package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserBean

/**
 * The error text is a non-null String, but it may still be empty.
 */
interface BindPhoneView:IView{

    fun showTipsErr(err:String)

    fun showOrDisLoading(isShow: Boolean)

    fun bindSuccess(userBean: UserBean)

    fun sendSmsCodeSuccess()

}
