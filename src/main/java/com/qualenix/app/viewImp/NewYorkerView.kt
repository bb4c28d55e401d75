/*
 * Declares a handler for a list of NewYorkerCateBean and showNewOrderStatus, whose signature
 * matches the one in HomeView and Home11View: a non-null coupon bean plus a login Boolean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.NewOrderStatusCouponBean
import com.qualenix.app.bean.NewYorkerCateBean

interface NewYorkerView : IView {

    /**
     * 新品发售状态
     */
    fun showNewYorkerStatus(data: List<NewYorkerCateBean>)

    /**
     * 最新专享
     */
    fun showNewOrderStatus(data: NewOrderStatusCouponBean, loginStatus: Boolean)
}
