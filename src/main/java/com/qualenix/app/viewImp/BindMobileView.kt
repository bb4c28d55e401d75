/*
 * Declares the same three signatures as LoginView: a loading toggle, a UserBean on loginSuccess,
 * and a parameterless onClickBindFail.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserBean

interface BindMobileView : IView {
    fun showOrDisLoading(isShow: Boolean)
    fun loginSuccess(userBean: UserBean)

    fun onClickBindFail()
}
