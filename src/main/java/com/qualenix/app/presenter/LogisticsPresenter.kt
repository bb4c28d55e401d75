/*
 * Serves a logistics screen with paged recommended goods and the tracking information for one
 * order, both fetched through MineReq. The recommendation list uses mCurrentPage, with the same
 * refresh and load-more rules as the other paged presenters. The order lookup is a single request
 * with no paging, and a null result is replaced by an empty LogisticsInfoBean.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.LogisticsInfoBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.LogisticsView

class LogisticsPresenter(activity: Activity, view: LogisticsView) : BasePresenter<LogisticsView>(activity, view) {
    /**
     * Only getRecommendGoods reads or changes this counter, so order lookups do not affect paging.
     */
    private var mCurrentPage = 1

    /**
     * 获取推荐商品
     */
    fun getRecommendGoods(status: Int) {
        // Status 1 means load-more. With the counter at 1 nothing has loaded yet, so the layout is
        // reset and no request is sent.
        if (status == 1 && mCurrentPage == 1) {
            getMView()!!.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        val subscribe = object : RxSubscriber<ListPageBean<RecommendedBean>>() {
            override fun _onSucess(data: ListPageBean<RecommendedBean>?) {
                getMView()!!.showRecommendList(data ?: ListPageBean(), status)
                mCurrentPage++
                getMView()!!.refreshOrDisLayout(status)
                // Loading page 4 of 4 moves the counter to 5, which ends loading. A null result
                // gives 0 and ends it at once.
                if (mCurrentPage > (data?.lastPage ?: 0)) {
                    getMView()!!.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView()!!.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getRecommendGoods(mCurrentPage, subscribe)
        addSubscriber(subscribe)
    }

    /**
     * 获取物流信息
     */
    fun getOrderLogistics(orderId:String, type:Int) {
        // The error callback is not overridden here, so failures get only the default RxSubscriber
        // handling and the view receives nothing.
        val subscribe = object : RxSubscriber<LogisticsInfoBean>() {
            override fun _onSucess(data: LogisticsInfoBean?) {
                getMView()!!.showOrderLogistics(data ?: LogisticsInfoBean())
            }
        }
        MineReq.getInstance().getLogistics(orderId,type, subscribe)
        addSubscriber(subscribe)
    }
}
