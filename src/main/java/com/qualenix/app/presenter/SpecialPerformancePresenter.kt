/*
 * Fetches one special topic in a single request and gives it to a SpecialPerformanceView, with no
 * paging state; orderType defaults to "asc". A null response becomes an empty
 * SpecialPerformanceBean, so the view always gets a value.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.SpecialPerformanceBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SpecialPerformanceView

class SpecialPerformancePresenter(
    activity: Activity,
    view: SpecialPerformanceView
) : BasePresenter<SpecialPerformanceView>(activity, view) {
    fun getSpecialPerformanceList(id: String,orderType:String = "asc") {
        val subsciber = object : RxSubscriber<SpecialPerformanceBean>() {
            override fun _onSucess(converData: SpecialPerformanceBean?) {
                // Errors are left to RxSubscriber's own handling, since only success is
                // overridden.
                mView.showSpecialList(converData ?: SpecialPerformanceBean())
            }
        }
        // page and order keep their defaults
        HomeReq.getInstance().getSpecialPerformanceList(id = id, orderType = orderType, subscriber = subsciber)
        addSubscriber(subsciber)
    }
}
