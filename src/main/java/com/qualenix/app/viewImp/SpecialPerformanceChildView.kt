/*
 * Callbacks for a paged child list: each page arrives with its status, alongside refresh-layout
 * and end-of-data signals.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.SpecialPerformanceListBean

interface SpecialPerformanceChildView : IView {

    //显示列表数据
    fun showSpecialPerformanceList(data: ListPageBean<SpecialPerformanceListBean>, status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
