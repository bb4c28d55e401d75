/*
 * Callbacks for SMS code login: a loading toggle, code sent, login or bind success each carrying a
 * UserBean, and an error message that may be null.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserBean

interface SmsCodeLoginView : IView {
    fun showOrDisLoading(isShow: Boolean)
    /**
     * 发送验证码成功
     */
    fun sendSmsCodeSuccess()
    /**
     * 验证码登录成功
     */
    fun loginSuccess(userBean: UserBean)
    /**
     * 绑定成功
     */
    fun bindSuccess(userBean: UserBean)
    /**
     * 显示提示信息
     */
    fun showTipsErr(err: String?)
}
