/*
 * Declares a handler for one non-null LogisticsInfoBean, plus paged-list operations for
 * RecommendedBean pages with an Int status, a refresh taking that status, and an end-of-list
 * signal.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.LogisticsInfoBean
import com.qualenix.app.bean.RecommendedBean

interface LogisticsView : IView {

    fun showOrderLogistics(data: LogisticsInfoBean)

    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
