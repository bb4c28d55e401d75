/*
 * Has a single callback that hands the screen a non-null OptimizationQualityBean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.OptimizationQualityBean

interface QualityAcceptanceView : IView {
    fun getOptimizationQualitySuccess(data: OptimizationQualityBean)
}
