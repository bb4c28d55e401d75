/*
 * Declares a loading toggle, a list of UserAddressBean, a parameterless delete callback, a
 * nullable UserAddressBean on alterSuccess, and a refresh taking an Int status.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.UserAddressBean

interface MyAddressView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun showDefaaultAddress(data: List<UserAddressBean>)

    fun deleteAddressSuccess()

    fun alterSuccess(data:UserAddressBean?)

    fun refreshOrDisLayout(status: Int)
}
