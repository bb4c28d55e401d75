/*
 * Declares view operations for a loading toggle, a list of ProvinceBean to show, and a
 * UserAddressBean passed to alterAddressSuccess.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ProvinceBean
import com.qualenix.app.bean.UserAddressBean

interface AlterAddAddressView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun showAddressInfo(data: List<ProvinceBean>)

    fun alterAddressSuccess(bean:UserAddressBean)
}
