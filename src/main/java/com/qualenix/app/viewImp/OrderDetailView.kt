/*
 * Declares the callbacks an order detail screen implements so its results can be pushed to it: a
 * loading toggle, order data, a paged recommendation list with a status, logistics for an order
 * id, pay types, red packets, and outcomes of changing or deleting the order.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.GetRedPackBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.bean.OrderDetailBean
import com.qualenix.app.bean.OrderLogisticsBean
import com.qualenix.app.bean.RecommendedBean

interface OrderDetailView : IView {
    fun showOrDisLoading(isShow: Boolean)

    /**
     * 显示订单详情
     */
    fun showOrderDetail(data: OrderDetailBean)
    /**
     * 显示推荐列表
     */
    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)
    /**
     * 刷新控件
     */
    fun refreshOrDisLayout(status: Int)
    /**
     * 加载更多
     */
    fun loadNorMoreData()
    /**
     * 取消订单回调
     */
    fun alterOrderInfoSuccess(type: String)
    /**
     * 显示物流消息
     */
    fun showOrderLogistics(data: OrderLogisticsBean, orderId: String)
    /**
     * 获取支付方式成功
     */
    fun getPayTypeSuccess(data: List<NewPayTypeBean>)

    /**
     * 领取红包成功
     */
    fun getRedPaperSuccess(data: GetRedPackBean)

    /**
     * 删除订单信息返回
     */
    fun deleteOrderInfoSuccess()

    /**
     * Takes no data, so the implementation must act on order state it already holds.
     */
    fun paySuccess()

    /**
     * 显示错误信息
     */
    fun showErrMsg(errMsg: String?)
}
