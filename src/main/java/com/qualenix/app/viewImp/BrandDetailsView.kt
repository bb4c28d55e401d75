/*
 * Declares a loading toggle and one handler that receives a non-null BrandWallDetailBean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.BrandWallDetailBean

interface BrandDetailsView : IView {
    fun showOrDisLoading(isShow: Boolean)

    fun getBrandWallDetailsSuccess(data: BrandWallDetailBean)
}
