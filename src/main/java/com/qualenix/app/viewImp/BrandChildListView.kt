/*
 * Declares paged-list operations: a ListPageBean of BrandChildBean with an Int status,
 * refreshOrDisLayout taking a status, and a parameterless loadNorMoreData.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.BrandChildBean
import com.qualenix.app.bean.ListPageBean

interface BrandChildListView : IView {
    fun showBranchChildList(data: ListPageBean<BrandChildBean>, status: Int)
    fun refreshOrDisLayout(status: Int)
    fun loadNorMoreData()
}
