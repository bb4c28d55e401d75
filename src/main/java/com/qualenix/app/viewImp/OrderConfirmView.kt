/*
 * Declares a loading toggle and handlers for confirm details, a CouponBean list, a nullable
 * default address and NewPayTypeBean options, plus a status refresh and separate payment success
 * and failure callbacks.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.bean.OrderConfirmDetailBean
import com.qualenix.app.bean.UserAddressBean

interface OrderConfirmView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun showOrderConfirmInfo(data: OrderConfirmDetailBean)

    fun showActiveData(data: List<CouponBean>)

    /**
     * Accepts null, whereas MyAddressView.showDefaaultAddress takes a non-null list.
     */
    fun showDefaaultAddress(data: UserAddressBean?)

    fun refreshOrDisLayout(status: Int)

    fun paySuccess()

    fun payFail()

    fun getPayTypeSuccess(data:List<NewPayTypeBean>)

    /**
     * Receives a bare Int rather than a bean.
     */
    fun showLowPriceDay(data: Int)
}
