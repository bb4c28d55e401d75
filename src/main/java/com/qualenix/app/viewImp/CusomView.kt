/*
 * Declares one parameterless operation, jump2Custom, on top of IView.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView

interface CusomView:IView {
    fun jump2Custom()
}
