/*
 * Callbacks for a recommendation list: each page arrives with its status, plus an end-of-data
 * signal and refresh-layout updates.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.RecommendedBean

interface SearchHistoryListView : IView {
    //显示推荐列表
    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)
    fun loadRecommendNorMoreData()
    fun refreshOrDisLayout(status: Int)
}
