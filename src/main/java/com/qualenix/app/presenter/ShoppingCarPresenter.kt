/*
 * Loads the shopping cart page by page into a ShoppingCarView, fetches the total price of chosen
 * goods, deletes items and changes quantities, all through ShopCarReq with each subscriber
 * registered by addSubscriber. List loading shares mCurrentPage: status 0 refreshes from page 1,
 * status 1 asks for the next page, and every successful load advances the page and ends the view's
 * refresh or load-more state. A failed quantity change reloads the cart with status 0.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.GoodsTotalPriceBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.ShopCarGroupBeaan
import com.qualenix.app.req.ShopCarReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.ShoppingCarView

class ShoppingCarPresenter(activity: Activity, view: ShoppingCarView) : BasePresenter<ShoppingCarView>(activity, view) {

    /**
     * Page sent with the next list request; it starts at 1 and after each success is one past the
     * last page loaded.
     */
    private var mCurrentPage = 1

    fun getShopCarList(status: Int) {
        // Load-more before any page has loaded only ends the view's loading state, with no request
        // sent.
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        val subScriber = object : RxSubscriber<ListPageBean<ShopCarGroupBeaan>>() {
            override fun _onSucess(converData: ListPageBean<ShopCarGroupBeaan>?) {
                mView.showShopCarList(converData ?: ListPageBean(),status)
                // Example: page 1 arrives, mCurrentPage becomes 2, and with lastPage 1 the check 2
                // > 1 turns off load-more; null data compares against 0, so it turns off too.
                mCurrentPage += 1
                mView.refreshOrDisLayout(status)
                //判断是否需要禁止加载更多
                if (mCurrentPage > (converData?.lastPage ?: 0)) {
                    mView.loadNorMoreData()
                }
            }

            override fun _onErrors(msg: String?) {
                super._onErrors(msg)
                mView.refreshOrDisLayout(status)
            }
        }
        ShopCarReq.instance.getShopCarList(mCurrentPage, subScriber)
        addSubscriber(subScriber)
    }

    fun getCarGoodsPrice(goodsIds: String, specKeys: String, amounts: String, topicIds: String) {
        val subScriber = object : RxSubscriber<GoodsTotalPriceBean>() {
            override fun _onSucess(converData: GoodsTotalPriceBean?) {
                mView.showTotalPrice(converData?: GoodsTotalPriceBean())
            }
        }
        ShopCarReq.instance.getCarGoodsPrice(goodsIds, specKeys, amounts,topicIds, subScriber)
        addSubscriber(subScriber)
    }
    fun deleteCarItem(id:Int){
        val subScriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(converData: List<Any>?) {
                // The response body is ignored; the id is handed back so the view knows which row
                // went away.
                mView.deleteCarItemSuccess(id)
            }
        }
        ShopCarReq.instance.deleteCarItem(id,subScriber)
        addSubscriber(subScriber)
    }
    fun alterCarAmount(cartId:Int,amount: Int){
        val subScriber = object : RxSubscriber<List<Any>>() {
            // errors when changing the amount show a tip and reload the cart from the server
            override fun _onErrors(msg: String?) {
                super._onErrors(msg)
                getShopCarList(0)
            }
        }
        ShopCarReq.instance.alterCarAmount(cartId,amount,subScriber)
        addSubscriber(subScriber)
    }

}
