/*
 * Callbacks for a subsidy screen: a goods list that may be null, refresh and load-more signals, a
 * coupon claim result, a paged recommendation list with a status, and a day count as an Int.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.PlatformGoodsBean
import com.qualenix.app.bean.RecommendedBean

interface PlatformSubsidyView : IView {

    /**
     * 补贴的商品列表
     */
    fun showSubsidyGoods(data: PlatformGoodsBean?)

    /**
     * 刷新控件
     */
    fun refreshOrDisLayout(status: Int)
    /**
     * 加载更多
     */
    fun loadNorMoreData()

    /**
     * 领取优惠券结果
     */
    fun getCouponSuccess()
    /**
     * 显示更多猜你喜欢
     */
    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)

    /**
     * 显示低至几折的天数
     */
    fun showLowPriceDay(data: Int)
}
