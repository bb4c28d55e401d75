/*
 * Declares a loading toggle and paged-list operations over MyCollectGoodsBean with an Int status;
 * cancelCollectSuccess receives the Int position of the affected item rather than a bean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MyCollectGoodsBean

interface MyCollectListView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun refreshOrDisLayout(status: Int)

    fun showCollectList(data: ListPageBean<MyCollectGoodsBean>, status: Int)

    fun cancelCollectSuccess(position: Int)

    fun loadNorMoreData()
}
