/*
 * Callbacks for the shopping cart screen: a loading toggle, paged shop groups with a status, a
 * total price for checkout, and refresh and load-more signals. A delete result carries an Int id,
 * which lets the screen update just that entry.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.GoodsTotalPriceBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.ShopCarGroupBeaan

interface ShoppingCarView : IView {
    fun showOrDisLoading(isShow: Boolean)
    /**
     * 显示购物车列表
     */
    fun showShopCarList(data: ListPageBean<ShopCarGroupBeaan>, status: Int)
    /**
     * 显示总价格去结算
     */
    fun showTotalPrice(data: GoodsTotalPriceBean)
    /**
     * 刷新控件
     */
    fun refreshOrDisLayout(status: Int)
    /**
     * 加载更多
     */
    fun loadNorMoreData()

    /**
     * 删除成功
     */
    fun deleteCarItemSuccess(id:Int)
}
