/*
 * Fetches two independent pieces of data for the screen, the red packet status and the category
 * tabs, and hands each to the view. Each subscriber is registered through addSubscriber, and
 * failures fall back to RxSubscriber's own error handling.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.NewOrderStatusCouponBean
import com.qualenix.app.bean.NewYorkerCateBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.NewYorkerView

class NewYorkerPresenter(activity: Activity?, view: NewYorkerView) :
    BasePresenter<NewYorkerView>(activity, view) {

    //获得红包状态
    fun getRedPackageStatus(loginStatus: Boolean) {
        val subscriber = object : RxSubscriber<NewOrderStatusCouponBean>() {
            override fun _onSucess(data: NewOrderStatusCouponBean?) {
                // loginStatus is not sent with the request; it is captured here and returned to
                // the view together with the result, with an empty bean standing in for a null
                // body.
                mView.showNewOrderStatus(data ?: NewOrderStatusCouponBean(), loginStatus)
            }

        }
        HomeReq.getInstance().getRedPackageStatus(subscriber)
        addSubscriber(subscriber)
    }

    //获得新专列列表导航分类
    fun getNewYorkerCate() {
        val subscriber = object : RxSubscriber<List<NewYorkerCateBean>>() {
            override fun _onSucess(data: List<NewYorkerCateBean>?) {
                mView.showNewYorkerStatus(data ?: ArrayList<NewYorkerCateBean>())

            }

        }
        HomeReq.getInstance().getNewYorkerCate(subscriber)
        addSubscriber(subscriber)
    }
}
