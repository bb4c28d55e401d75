/*
 * Declares list operations in which a whole MainActiveListBean, not a ListPageBean, arrives
 * together with an Int status.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.MainActiveListBean

interface MainActiveListView : IView {

    fun showMainActiveList(data: MainActiveListBean,status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
