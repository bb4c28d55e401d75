/*
 * Pages through a brand's child items for a category, keeping the next page to fetch in
 * mCurrentPage. Status 0 restarts from page 1 and status 1 asks for the following page. The view
 * is told to close its refresh or load layout on every outcome, including the early exit.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BrandChildBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.req.BrandReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.BrandChildListView

class BrandChildListPresenter(activity: Activity, view: BrandChildListView) :
    BasePresenter<BrandChildListView>(activity, view) {
    private var mCurrentPage = 1

    fun getSpecialPerformanceList(catId: String, brandId: String,order:String,status: Int,orderType:String) {

        // A status 1 request made before any success has advanced the page just closes the layout
        // and sends no request.
        if (status == 1 && mCurrentPage == 1) {
            getMView().refreshOrDisLayout(status)
            return
        }

        if (status == 0) mCurrentPage = 1

        val subscriber = object : RxSubscriber<ListPageBean<BrandChildBean>>() {
            override fun _onSucess(data: ListPageBean<BrandChildBean>?) {
                getMView().showBranchChildList(data?: ListPageBean(), status)
                mCurrentPage++
                getMView().refreshOrDisLayout(status)
                // Example: with lastPage 3, after page 3 arrives mCurrentPage becomes 4 and
                // loadNorMoreData fires. Null data counts as lastPage 0, so it always fires.
                if (mCurrentPage > (data?.lastPage?:0))  getMView().loadNorMoreData()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().refreshOrDisLayout(status)
            }
        }
        // Sort order is only configurable for price; everything else is descending
        BrandReq.getInstance()
            .getBrandChildList(mCurrentPage, catId, brandId,order,if (order!="price") "desc" else orderType, subscriber)
        addSubscriber(subscriber)
    }
}
