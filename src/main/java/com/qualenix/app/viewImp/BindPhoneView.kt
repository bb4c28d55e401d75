package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserBean

/**
 * The error text may be null or empty.
 */
interface BindPhoneView:IView{

    fun showTipsErr(err:String?)

    fun showOrDisLoading(isShow: Boolean)

    fun bindSuccess(userBean: UserBean)

    fun sendSmsCodeSuccess()

}
