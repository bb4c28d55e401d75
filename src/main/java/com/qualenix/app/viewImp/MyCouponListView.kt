/*
 * Declares the same three list operations as ChooseCouponListView, over a plain List of
 * CouponBean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.CouponBean

interface MyCouponListView : IView {

    fun showCouponList(data: List<CouponBean>, status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
