/*
 * Supplies a new empty coupon list on each call, so callers never share one instance.
 */
package com.qualenix.app.ui.fragment

import com.qualenix.app.bean.NewCouponBean

internal object HomeFragmentMCouponBeanList2 : Function0<ArrayList<NewCouponBean>> {
    override fun invoke(): ArrayList<NewCouponBean> {
        return arrayListOf()
    }
}
