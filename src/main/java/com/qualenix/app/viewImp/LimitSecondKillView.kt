/*
 * Declares list operations over a whole LimitSecondKillBean with an Int status, plus remindSuccess
 * taking an Int action, as GoodsDetailView does.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.LimitSecondKillBean

interface LimitSecondKillView : IView {
    fun refreshOrDisLayout(status: Int)

    fun showLimitGoodsList(data: LimitSecondKillBean, status: Int)

    fun loadNorMoreData()

    fun remindSuccess(action: Int)
}
