/*
 * Declares a loading toggle, Int results for collect and remind actions, handlers for detail,
 * active and comment beans, an add-to-cart result carrying a spec key and SKU id, a footprint
 * callback, and a parameterless refresh.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.GoodsDetailActiveBean
import com.qualenix.app.bean.GoodsDetailBean
import com.qualenix.app.bean.GoodsDetailCommentBean

interface GoodsDetailView : IView {
    fun showOrDisLoading(isShow: Boolean)

    fun collectSuccess(isCollect: Int)

    fun remindSuccess(action: Int)

    fun showGoodsDetailBean(data: GoodsDetailBean)

    /**
     * Unlike showActiveData, this accepts a null GoodsDetailActiveBean, so implementations must
     * handle its absence.
     */
    fun showStagingata(data: GoodsDetailActiveBean?)

    fun showActiveData(data: GoodsDetailActiveBean)

    fun showCommentData(data: GoodsDetailCommentBean)

    fun addCarSuccess(spec_key: String, skuId: String)

    fun addFootPrintSuccess()

    fun refreshOrDissLayout()
}
