/*
 * Fetches the list of logistics companies page by page through MineReq and passes each page to the
 * view. A refresh resets paging to page 1. A load-more asks for mCurrentPage, which goes up only
 * after a page succeeds. When the counter passes the last page, the view is told there is no more
 * data.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.LogisticsCompanyBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.LogisticsCompanyListView

class LogisticCompanyListPresenter(activity: Activity, view: LogisticsCompanyListView) : BasePresenter<LogisticsCompanyListView>(activity, view) {

    /**
     * This is the next page to request, not the page last shown.
     */
    private var mCurrentPage = 1

    /**
     * 获取物流公司列表
     */
    fun getCompanyList(status: Int) {
        // A load-more before any page has loaded only resets the layout and returns without a
        // request.
        if (status == 1 && mCurrentPage == 1) {
            getMView()!!.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        val subscribe = object: RxSubscriber<ListPageBean<LogisticsCompanyBean>>() {
            override fun _onSucess(data: ListPageBean<LogisticsCompanyBean>?) {
                getMView()!!.showCompanyList(data?: ListPageBean(), status)
                mCurrentPage++
                getMView()!!.refreshOrDisLayout(status)
                // With lastPage 2, the success for page 2 moves the counter to 3, and 3 > 2 ends
                // loading. A null page counts as 0.
                if (mCurrentPage > (data?.lastPage?:0)) {
                    getMView()!!.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView()!!.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getCompanyList(mCurrentPage,subscribe)
        addSubscriber(subscribe)
    }

}
