/*
 * Pages through recommended goods for a search-history screen. The next page number lives in a
 * field, so each call either restarts the list or continues it for SearchHistoryListView.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SearchHistoryListView

class SearchHistoryListPresenter(activity: Activity?, view: SearchHistoryListView) : BasePresenter<SearchHistoryListView>(activity, view) {
    private var mRecoomendCurrentPage: Int = 1

    fun getRecommendGoods(status: Int) {
        // Status 0 restarts from page 1; status 1 before any page has loaded only ends the refresh
        // state, without a request.
        if (status == 1 && mRecoomendCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        } else if (status == 0) {
            mRecoomendCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<RecommendedBean>>() {
            override fun _onSucess(t: ListPageBean<RecommendedBean>?) {
                mView.showRecommendList(t ?: ListPageBean(), status)
                mRecoomendCurrentPage++
                mView.refreshOrDisLayout(status)
                // Once the page equal to lastPage loads, the counter passes it and the view is
                // told there is no more; a null response has lastPage 0 and ends the list too.
                if (mRecoomendCurrentPage > (t?.lastPage ?: 0)) {
                    mView.loadRecommendNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getRecommendGoods(mRecoomendCurrentPage, subscriber)
        addSubscriber(subscriber)
    }
}
