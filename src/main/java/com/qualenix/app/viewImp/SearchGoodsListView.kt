/*
 * Callbacks for a paged search result list: a loading toggle, each page with its status,
 * end-of-data and refresh-layout signals.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.SearchListBean

interface SearchGoodsListView : IView {
    fun showOrDisLoading(isShow: Boolean)
    //显示搜索的商品列表
    fun showSearchList(data: SearchListBean, status: Int)
    fun loadNorMoreData()
    fun refreshOrDisLayout(status: Int)
}
