/*
 * Declares paged-list operations with the same shape as BrandChildListView, here over a
 * ListPageBean of BrandCateChildBean plus an Int status.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.BrandCateChildBean
import com.qualenix.app.bean.ListPageBean

interface CateGoryView : IView {

    fun showBrandCateChild(data: ListPageBean<BrandCateChildBean>, status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
