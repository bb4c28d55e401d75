/*
 * Declares list operations in which a whole NewExclusiveDetailBean arrives with an Int status,
 * plus a refresh and an end-of-list signal.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.NewExclusiveDetailBean

interface NewYorkerListView : IView {

    fun showNewYorkerList(data: NewExclusiveDetailBean, status: Int)

    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()
}
