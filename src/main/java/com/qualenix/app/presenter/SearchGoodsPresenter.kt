/*
 * Serves a search-entry screen with three independent requests: keyword suggestions, a lookup of
 * the typed text as a password, and hot words. Each reports to SearchGoodsView.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.SearchContactBean
import com.qualenix.app.bean.SearchHotWordBean
import com.qualenix.app.bean.SearchPasswordBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SearchGoodsView

class SearchGoodsPresenter(activity: Activity?, view: SearchGoodsView) : BasePresenter<SearchGoodsView>(activity, view) {

    fun getSearchGoodsList(keyWord: String) {
        val subscriber = object : RxSubscriber<List<SearchContactBean>>() {
            override fun _onSucess(t: List<SearchContactBean>?) {
                // The view gets the keyword as typed, though spaces were stripped from the
                // request.
                mView.showSearchList(t ?: arrayListOf(), keyWord)
            }

            // Overrides without calling super, so a failed suggestion request gets no base error
            // handling and no view call.
            override fun _onErrors(error: String?) {

            }
        }
        HomeReq.getInstance().getSearchGoodsName(keyWord.replace(" ", ""), subscriber)
        addSubscriber(subscriber)
    }

    fun searchPassword(keyWord: String) {
        val subscriber = object : RxSubscriber<SearchPasswordBean>() {
            override fun _onSucess(t: SearchPasswordBean?) {
                mView.searchPasswordResult(t ?: SearchPasswordBean(), keyWord)
            }

            override fun _onErrors(error: String?) {
                // Failure still reports an empty SearchPasswordBean with the keyword, so the view
                // gets a result on every outcome.
                mView.searchPasswordResult(SearchPasswordBean(), keyWord)
            }
        }
        HomeReq.getInstance().searchPassword(keyWord, subscriber)
        addSubscriber(subscriber)
    }

    fun getSearchHotWord() {
        val subscriber = object : RxSubscriber<List<SearchHotWordBean>>() {
            override fun _onSucess(t: List<SearchHotWordBean>?) {
                // The list is passed on as is and may be null.
                mView.showSearchHotList(t)
            }

            override fun _onErrors(error: String?) {

            }
        }
        HomeReq.getInstance().getSearchHotWord(subscriber)
        addSubscriber(subscriber)
    }
}
