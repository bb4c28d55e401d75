/*
 * Callbacks for a login screen: a loading toggle, SMS code sent, login with a UserBean, a tip
 * message that may be null, and bind failure.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserBean

interface OtherLoginView : IView {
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
     * 显示提示信息
     */
    fun showTipsErr(err: String?)
    /**
     * 绑定失败
     */
    fun onClickBindFail()
}
