/*
 * Declares two paged streams, orders and recommendations, each with its own end-of-list method. It
 * also has a loading toggle and callbacks for deleting by position, altering by a type string, and
 * payment success.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OrderBean
import com.qualenix.app.bean.RecommendedBean

interface MyOrderListView : IView {
    fun refreshOrDisLayout(status: Int)

    fun loadNorMoreData()

    /**
     * Unlike the other list methods here, this one receives currentPage alongside status.
     */
    fun showOrderdList(data: ListPageBean<OrderBean>, status: Int, currentPage: Int)

    fun showOrDisLoading(isShow: Boolean)

    fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int)

    /**
     * Receives an Int position rather than an order bean to identify the deleted item.
     */
    fun deleteOrderInfoSuccess(positon: Int)

    fun alterOrderInfoSuccess(type: String)

    /**
     * End-of-list signal for the recommendation stream, distinct from loadNorMoreData.
     */
    fun loadRecommendNorMoreData()

    fun paySuccess()
}
