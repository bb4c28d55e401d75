/*
 * Has one callback, which delivers a non-null SpecialPerformanceBean to the screen.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.SpecialPerformanceBean

interface SpecialPerformanceView : IView {

    fun showSpecialList(data: SpecialPerformanceBean)
}
