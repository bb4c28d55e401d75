/*
 * Declares the same three operations as BindMobileView: a loading toggle, a UserBean on
 * loginSuccess, and onClickBindFail.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserBean

interface LoginView : IView {
    fun showOrDisLoading(isShow: Boolean)
    fun loginSuccess(userBean: UserBean)

    fun onClickBindFail()
}
