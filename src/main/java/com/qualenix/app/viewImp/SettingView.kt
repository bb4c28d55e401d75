/*
 * Callbacks for a settings screen: a loading toggle, a bind success that carries a UserBean,
 * logout completion, and bind failure.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserBean

interface SettingView : IView {
    fun showOrDisLoading(isShow: Boolean)
    /**
     * 绑定成功
     */
    fun bindSuccess(userBean: UserBean)
    /**
     * 退出登录
     */
    fun loginOutSuccess()
    /**
     * 绑定失败
     */
    fun onClickBindFail()
}
