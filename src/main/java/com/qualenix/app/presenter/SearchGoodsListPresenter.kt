/*
 * Pages through goods search results, where each call either starts a new search or fetches the
 * next page. The page counter and the server's request time, held in fields, carry over between
 * calls, and every response reaches SearchGoodsListView with the caller's status.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.SearchListBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SearchGoodsListView

import org.json.JSONArray

class SearchGoodsListPresenter(activity: Activity?, view: SearchGoodsListView) : BasePresenter<SearchGoodsListView>(activity, view) {
    private var mCurrentPage: Int = 1
    /**
     * Request time from the last loaded page, sent back with the next page request; a new search
     * resets it to 0.
     */
    private var mRequestTime: Long = 0

    fun getSearchGoodsList(keyWord: String, order: String, status: Int, orderType: String, filters: JSONArray) {
        // Status 0 starts over at page 1 with a loading indicator; status 1 before any page has
        // loaded only ends the refresh state and sends no request.
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        } else if (status == 0) {
            mView.showOrDisLoading(true)
            mCurrentPage = 1
            mRequestTime = 0
        }
        val subscriber = object : RxSubscriber<SearchListBean>() {
            override fun _onSucess(t: SearchListBean?) {
                mView.showOrDisLoading(false)
                mView.showSearchList(t ?: SearchListBean(), status)
                mCurrentPage++
                mRequestTime = t?.requestTime ?: 0
                mView.refreshOrDisLayout(status)
                // With lastPage 3, loading page 3 moves the counter to 4, which exceeds 3, so the
                // end of the list is signalled; a null response counts as lastPage 0 and also ends
                // it.
                if (mCurrentPage > (t?.lastPage ?: 0)) {
                    mView.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
                mView.refreshOrDisLayout(status)
            }
        }
        // Only price sorting uses the requested direction; other orders are always descending
        HomeReq.getInstance().getSearchGoodsList(mCurrentPage, keyWord, order, if (order != "price") "desc" else orderType, mRequestTime, filters, subscriber)
        addSubscriber(subscriber)
    }
}
