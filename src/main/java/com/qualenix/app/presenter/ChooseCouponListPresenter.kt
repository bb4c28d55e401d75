/*
 * Loads the user's coupon list in one request through MineReq, with no paging. The status is not
 * sent to the server; it only tells the view how to show the list and close its layout.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.ChooseCouponListView

class ChooseCouponListPresenter(activity: Activity, view: ChooseCouponListView) :
    BasePresenter<ChooseCouponListView>(activity, view) {

    fun getCouponeList(status: Int) {

        val subscriber = object : RxSubscriber<List<CouponBean>>() {
            override fun _onSucess(data: List<CouponBean>?) {
                getMView().showCouponList(data?: ArrayList(),status)
                getMView().refreshOrDisLayout(status)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                // refreshOrDisLayout runs on both outcomes, while the list is replaced only on
                // success.
                getMView().refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getCouponeList(subscriber)
        addSubscriber(subscriber)
    }
}
