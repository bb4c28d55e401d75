/*
 * Declares a handler for a list of NewYorkerCateBean and another for a nullable list of
 * NewHotProductBean that, unlike NewProductListView, takes no status.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.NewHotProductBean
import com.qualenix.app.bean.NewYorkerCateBean

interface NewProductView : IView {

    /**
     * 新品放送状态
     */
    fun showNewProductStatus(data: List<NewYorkerCateBean>)

    fun showHotProductList(data: List<NewHotProductBean>?)
}
