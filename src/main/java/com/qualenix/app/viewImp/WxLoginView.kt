/*
 * Callbacks that toggle loading and receive a non-null WxBindBean result.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.WxBindBean

interface WxLoginView : IView {
    fun showOrDisLoading(isShow: Boolean)
    fun bindWxSuccess(data: WxBindBean)
}
