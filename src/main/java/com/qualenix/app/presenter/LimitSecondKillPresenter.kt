/*
 * Loads a paged list of timed-sale goods for a given day into the view, and sends remind requests
 * for single goods. Each call hands an RxSubscriber to HomeReq and registers it with
 * addSubscriber, and the subscriber's callbacks then update the view. mCurrentPage holds the
 * paging state between calls.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.LimitSecondKillBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.LimitSecondKillView

/**
 * 限时秒杀
 */
class LimitSecondKillPresenter(activity: Activity, view: LimitSecondKillView) : BasePresenter<LimitSecondKillView>(activity, view) {
    private var mCurrentPage = 1
    fun getLimitSecondKill(day: Int, status: Int) {
        // A load-more (status 1) while the counter is still 1 means no page has loaded yet, so
        // only the layout is reset and no request is sent.
        if (status == 1 && mCurrentPage == 1) {
            getMView()!!.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            // A refresh (status 0) starts again from page 1. Errors leave the counter alone, so a
            // retry asks for the same page.
            mCurrentPage = 1
        }
        val subscribe = object : RxSubscriber<LimitSecondKillBean>() {
            override fun _onSucess(data: LimitSecondKillBean?) {
                getMView()!!.showLimitGoodsList(data?:LimitSecondKillBean(), status)
                mCurrentPage++
                getMView()!!.refreshOrDisLayout(status)
                // The counter now points past the page just shown: with lastPage 3, loading page 3
                // leaves it at 4, which is greater than 3, so loading ends. A null list counts as
                // 0 and always ends loading.
                if (mCurrentPage > (data?.limitGoodsList?.lastPage?:0)) {
                    getMView()!!.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView()!!.refreshOrDisLayout(status)
            }
        }
        HomeReq.getInstance().getLimitSecondKill(day,mCurrentPage,subscribe)
        addSubscriber(subscribe)
    }

    fun remindLimit(action: Int,limitGoodsId:Int,nextTime:Long){
        val subscribe = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                getMView()!!.remindSuccess(action)
            }
        }
        HomeReq.getInstance().remindLimit(action,limitGoodsId,nextTime,subscribe)
        addSubscriber(subscribe)
    }
}
