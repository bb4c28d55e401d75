/*
 * Supplies a new empty goods list on each call, so callers never share one instance.
 */
package com.qualenix.app.ui.fragment

import com.qualenix.app.bean.HomeGoodsBean

internal object Home11FragmentMMainMixedDataList2 : Function0<ArrayList<HomeGoodsBean>> {
    override fun invoke(): ArrayList<HomeGoodsBean> {
        return arrayListOf()
    }
}
