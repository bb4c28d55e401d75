/*
 * Callbacks that toggle loading and finish the hosting Wx activity.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView

interface WxEntryView : IView {
    fun showOrDisLoading(isShow: Boolean)
    fun finishWxActivity()
}
