/*
 * Pages through the exclusive goods list for one category and goods id, ten items per request,
 * keeping the next page number in mCurrentPage between calls. The status argument picks how the
 * page is handled and is passed back to the view with every result.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.NewExclusiveDetailBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.NewYorkerListView

class NewYorkerListPresenter(activity: Activity?, view: NewYorkerListView) :
    BasePresenter<NewYorkerListView>(activity, view) {
    //当前页数
    private var mCurrentPage = 1
    //获得新奇专列表
    fun getNewExclusive(cateId: Int, goodsId: Int, status: Int) {
        // Status 1 while the page is still 1 only closes the layout and sends no request. Status 0
        // resets to page 1 before fetching, and any other value keeps the current page.
        if (status == 1) {
            if (mCurrentPage == 1) {
                mView.refreshOrDisLayout(status)
                return
            }
        } else if (status == 0) mCurrentPage = 1
        val subscriber = object : RxSubscriber<NewExclusiveDetailBean>() {
            override fun _onSucess(data: NewExclusiveDetailBean?) {
                mView.showNewYorkerList(data ?: NewExclusiveDetailBean(), status)
                // The page advances only on success, so a failed request asks for the same page
                // again. With lastPage 3, loading page 3 moves mCurrentPage to 4, which exceeds 3
                // and calls loadNorMoreData; a null body counts lastPage as 0.
                mCurrentPage++
                mView.refreshOrDisLayout(status)
                //判断是否没有更多数据了
                if (mCurrentPage > data?.newGoodsList?.lastPage ?: 0) mView.loadNorMoreData()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        HomeReq.getInstance().getNewExclusive(cateId, goodsId, mCurrentPage, 10, subscriber)
        addSubscriber(subscriber)
    }
}
