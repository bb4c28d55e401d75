/*
 * Has the same three callbacks as SearchHistoryListView: a recommendation page with status,
 * end-of-data and refresh-layout updates.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.RecommendedBean

interface SearchResultListView : IView {
    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)
    fun loadRecommendNorMoreData()
    fun refreshOrDisLayout(status: Int)
}
