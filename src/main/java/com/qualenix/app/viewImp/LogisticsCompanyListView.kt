/*
 * Declares paged-list operations over a ListPageBean of LogisticsCompanyBean with an Int status,
 * plus refreshOrDisLayout and a parameterless loadNorMoreData.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.LogisticsCompanyBean

interface LogisticsCompanyListView :IView{

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()

    fun showCompanyList(data: ListPageBean<LogisticsCompanyBean>, status: Int)
}
