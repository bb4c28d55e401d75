/*
 * Pages through a shop's goods, keeping the next page number in a field so each call restarts or
 * continues the list. It also publishes the shop info on the event bus under a title key, and it
 * sends the goods to ShopInfoView with the caller's status.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ShopDetailInfoBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.ShopInfoView

import java.util.ArrayList

class ShopInfoPresenter(activity: Activity?, view: ShopInfoView) : BasePresenter<ShopInfoView>(activity, view) {
    private var mCurrentPage: Int = 1

    fun getShopGoods(shopId: String, order: String, status: Int, orderType: String) {
        // Status 0 restarts from page 1; status 1 before any page has loaded only ends the refresh
        // state, without a request.
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        } else if (status == 0) {
            mCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ShopDetailInfoBean>() {
            override fun _onSucess(t: ShopDetailInfoBean?) {
                // Publish the shop info for the title on the first page, or whenever a shop name is present
                if (mCurrentPage == 1 && t?.shop != null || t?.shop?.shopName.isNullOrEmpty().not())
                    BusUtil.post(EventBusModel("KEY_ACTION_SET_SHOP_TITLE", t?.shop))
                // A null response or null goods shows an empty list.
                mView.showShopGoodsList(t?.goods?.data ?: ArrayList(), status)
                mCurrentPage++
                mView.refreshOrDisLayout(status)
                // The elvis binds before the comparison, so a missing goods page compares against
                // 0 and ends the list.
                if (mCurrentPage > t?.goods?.lastPage ?: 0) {
                    mView.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        // Only "price" keeps the caller's direction; every other order is sent as "desc".
        MineReq.getInstance().getShopGoods(shopId, mCurrentPage, order, if (order != "price") "desc" else orderType, subscriber)
        addSubscriber(subscriber)
    }


}
