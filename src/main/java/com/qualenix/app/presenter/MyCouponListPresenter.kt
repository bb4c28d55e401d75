/*
 * Fetches the user's coupons in a single unpaged request and passes them to MyCouponListView along
 * with the caller's status.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.MyCouponListView

class MyCouponListPresenter(activity: Activity?, view: MyCouponListView):BasePresenter<MyCouponListView>(activity,view) {


    fun getCouponeList(status:Int) {
        val subscriber = object : RxSubscriber<List<CouponBean>>() {
            override fun _onSucess(data: List<CouponBean>?) {
                // A null list is replaced with an empty one. Success and error both end with
                // refreshOrDisLayout(status), so the view finishes the same way on either path.
                mView.showCouponList(data?: ArrayList(), status)
                mView.refreshOrDisLayout(status)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getCouponeList(subscriber)
        addSubscriber(subscriber)
    }
}
