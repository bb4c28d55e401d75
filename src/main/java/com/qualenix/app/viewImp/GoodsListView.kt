/*
 * Declares paged-list operations over a ListPageBean of MainTopicBean with an Int status, plus
 * refreshOrDissLayout and loadNorMoreData.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MainTopicBean

interface GoodsListView : IView {

    fun showGoodsList(data: ListPageBean<MainTopicBean>, status: Int)

    fun refreshOrDissLayout(status: Int)

    fun loadNorMoreData()
}
