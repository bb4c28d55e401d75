/*
 * Loads the paged goods list of a special topic for a SpecialPerformanceChildView through HomeReq.
 * It keeps mCurrentPage like the cart list: status 0 refreshes from page 1, status 1 loads the
 * next page, and each success advances the page and may turn off load-more. A non-empty topic
 * title from the response is posted on the bus with key "KEY_ACTION_SET_SPECIAL_TITLE".
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.SpecialPerformanceBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SpecialPerformanceChildView

class SpecialPerformanceChildPresenter(activity: Activity, view: SpecialPerformanceChildView) :
    BasePresenter<SpecialPerformanceChildView>(activity, view) {

    private var mCurrentPage = 1

    fun getSpecialPerformanceList(
        id: String,
        order: String,
        status: Int,
        orderType: String
    ) {
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        val subSciber = object : RxSubscriber<SpecialPerformanceBean>() {
            override fun _onSucess(converData: SpecialPerformanceBean?) {
                mView.showSpecialPerformanceList(
                    converData?.goodsList ?: ListPageBean(),
                    status
                )
                mCurrentPage += 1
                mView.refreshOrDisLayout(status)
                //判断是否需要禁止加载更多
                if (mCurrentPage > (converData?.goodsList?.lastPage ?: 0)) {
                    mView.loadNorMoreData()
                }
                val specialTitle = converData?.topic?.title
                // A null title counts as empty, so nothing is posted.
                if (specialTitle?.isNotEmpty() ?: false) {
                    BusUtil.post(EventBusModel("KEY_ACTION_SET_SPECIAL_TITLE", specialTitle))
                }
            }

            override fun _onErrors(msg: String?) {
                super._onErrors(msg)
                mView.refreshOrDisLayout(status)
            }
        }
        HomeReq.getInstance().getSpecialPerformanceList(
            mCurrentPage,
            id,
            order,
           if (order != "price") if (order == "sales") "desc" else "asc" else orderType,
            subSciber
        )
        addSubscriber(subSciber)
    }
}
