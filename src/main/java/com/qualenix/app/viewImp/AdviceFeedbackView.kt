/*
 * Declares view operations for a loading toggle, a parameterless permission callback,
 * AdviceTypeBean and UploadResultBean lists, and a parameterless uploadAdviceSuccess.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.AdviceTypeBean
import com.qualenix.app.bean.UploadResultBean

interface AdviceFeedbackView : IView {

    fun applayPermmisionSuccess()

    fun showOrDisLoading(isShow: Boolean)

    fun showAdviceType(data:List<AdviceTypeBean>)

    fun uploadImgsSuccess(data: List<UploadResultBean>)

    fun uploadAdviceSuccess()
}
