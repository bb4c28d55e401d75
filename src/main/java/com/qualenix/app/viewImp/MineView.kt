/*
 * Declares a loading toggle and handlers for GetHomeIndexBean, MineOrderStatusBean and
 * LotteryStateBean; of these three, only the lottery handler accepts null.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.bean.LotteryStateBean
import com.qualenix.app.bean.MineOrderStatusBean

interface MineView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun getHomeIndexSuccess(data: GetHomeIndexBean)

    fun showOrderStatus(data: MineOrderStatusBean)

    fun getLotterySuccess(data: LotteryStateBean?)
}
