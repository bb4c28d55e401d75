/*
 * Declares list operations in which the NewHotProductBean list may be null, alongside an Int
 * status, a refresh, and an end-of-list signal.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.NewHotProductBean

interface NewProductListView : IView {

    fun showHotProductList(data: List<NewHotProductBean>?, status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
