/*
 * Factory that returns a new, empty RecommendedBean list on each call.
 */
package com.qualenix.app.ui.activity

import com.qualenix.app.bean.RecommendedBean

internal object RecommendGoodsDataListInitializer : () -> ArrayList<RecommendedBean> {
    override fun invoke() = ArrayList<RecommendedBean>()
}
