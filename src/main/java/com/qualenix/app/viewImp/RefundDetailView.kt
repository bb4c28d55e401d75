/*
 * Callbacks for a refund detail screen: a loading toggle, the non-null detail, a cancelled refund,
 * and refresh-layout updates by status.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.RefundDetailBean

interface RefundDetailView : IView {

    fun showOrDisLoading(isShow: Boolean)
    /**
     * 显示退货列表
     */
    fun showRefundDetail(data: RefundDetailBean)
    /**
     * 取消退货成功
     */
    fun cancelRefundSuccess()
    /**
     * 刷新控件
     */
    fun refreshOrDisLayout(status: Int)
}
