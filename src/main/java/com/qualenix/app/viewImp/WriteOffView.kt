/*
 * Callbacks that report a cancellation outcome as a Boolean and a writing result that may be null.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.CancellationWritingBean

interface WriteOffView : IView {
    fun cancellationSuccess(state:Boolean)
    fun cancellationWritingSuccess(data: CancellationWritingBean?)
}
