/*
 * Declares list operations that take a plain List of CouponBean rather than a ListPageBean, with
 * an Int status.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.CouponBean

interface ChooseCouponListView : IView {

    fun showCouponList(data: List<CouponBean>, status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
