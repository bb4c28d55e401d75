/*
 * Pages through the child entries of a brand category, with mCurrentPage holding the next page to
 * request. Status 0 resets to page 1 and status 1 continues from the stored page.
 * refreshOrDisLayout is called on success, on error and on the early exit.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BrandCateChildBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.req.BrandReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.CateGoryView

class CateGoryPresenter (activity: Activity, view: CateGoryView) :
    BasePresenter<CateGoryView>(activity, view) {
    private var mCurrentPage = 1

    fun getBrandCateChild(catId: Int,status: Int) {
        // A load-more made before the page has advanced returns at once without a request.
        if (status == 1 && mCurrentPage == 1) {
            getMView().refreshOrDisLayout(status)
            return
        }

        if (status == 0) mCurrentPage = 1
        val subscriber = object : RxSubscriber<ListPageBean<BrandCateChildBean>>() {
            override fun _onSucess(data: ListPageBean<BrandCateChildBean>?) {
                getMView().showBrandCateChild(data?: ListPageBean(),status)

                mCurrentPage++
                getMView().refreshOrDisLayout(status)
                // The counter moves past lastPage after the final page loads. For example, with
                // lastPage 2, page 2 succeeds, the counter becomes 3 and loadNorMoreData fires.
                if (mCurrentPage > (data?.lastPage?:0))  getMView().loadNorMoreData()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().refreshOrDisLayout(status)
            }
        }
        BrandReq
            .getInstance().getBrandCateChild(mCurrentPage,catId, subscriber)
        addSubscriber(subscriber)
    }
}
