/*
 * Loads data for the "mine" screen: the home index, order status and lottery state, and it also
 * updates the lottery state. Each method wraps the result in an RxSubscriber, sends it through
 * TrackReq or MineReq, registers it with addSubscriber, and reports to MineView. None of the
 * methods shows a loading indicator.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.bean.LotteryStateBean
import com.qualenix.app.bean.MineOrderStatusBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.req.TrackReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.MineView

class MinePresenter(activity: Activity?, view: MineView) : BasePresenter<MineView>(activity, view) {

    /***
     * 首页信息
     */
    fun getHomeIndex() {
        val subscriber = object : RxSubscriber<GetHomeIndexBean>() {
            override fun _onSucess(data: GetHomeIndexBean?) {
                data?.let {
                    // A null bean is ignored, and with no error override, failures follow the base
                    // subscriber.
                    mView.getHomeIndexSuccess(it)
                }
            }
        }
        TrackReq.instance.getHomeIndex(subscriber)
        addSubscriber(subscriber)
    }

    /*** 获取订单状态*/
    fun getMyOrderStatus() {
        val subscriber = object : RxSubscriber<MineOrderStatusBean>() {
            override fun _onSucess(data: MineOrderStatusBean?) {
                // A null result becomes a default MineOrderStatusBean, so the view always gets an
                // object on success.
                mView.showOrderStatus(data ?: MineOrderStatusBean())
            }
        }
        MineReq.getInstance().getMyOrderStatus(subscriber)
        addSubscriber(subscriber)
    }


    fun getLotteryState() {
        val subscriber = object : RxSubscriber<LotteryStateBean>() {
            override fun _onSucess(data: LotteryStateBean?) {
                // Null is passed to the view, and errors are dropped.
                mView.getLotterySuccess(data)
            }

            override fun _onErrors(error: String?) {
            }
        }
        MineReq.getInstance().getLotteryState(subscriber)
        addSubscriber(subscriber)
    }


    fun updateLotteryState(id: Int) {
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
            }

            override fun _onErrors(error: String?) {
            }
        }
        // The update is sent without any reply: success and error handlers are both empty.
        MineReq.getInstance().updateLotteryState(id, subscriber)
        addSubscriber(subscriber)
    }


}
