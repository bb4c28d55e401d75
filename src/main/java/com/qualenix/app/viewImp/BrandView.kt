/*
 * Declares a loading toggle and one handler that receives a list of BrandCateBean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.BrandCateBean

interface BrandView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun showBrandCate(data: List<BrandCateBean>)
}
