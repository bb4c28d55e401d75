/*
 * Callbacks for a shop's goods: each page arrives as a plain List with a status, plus
 * refresh-layout and end-of-data signals.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ShopGoodsBean

interface ShopInfoView : IView {

    //显示店铺商品列表
    fun showShopGoodsList(data: List<ShopGoodsBean>,status:Int)
    /**
     * 刷新控件
     */
    fun refreshOrDisLayout(status: Int)
    /**
     * 加载更多
     */
    fun loadNorMoreData()
}
