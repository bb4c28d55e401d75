/*
 * Declares a loading toggle and two parameterless callbacks, applayCameraSuccess and
 * submitSuccess.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView

interface FillLogisticsInfoView: IView {
    fun showOrDisLoading(isShow: Boolean)

    fun applayCameraSuccess()

    fun submitSuccess()
}
