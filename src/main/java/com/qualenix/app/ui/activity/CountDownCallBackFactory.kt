/*
 * Returns a new CountDownCallBack for the given GoodsDetailActivity on each call.
 */
package com.qualenix.app.ui.activity

class CountDownCallBackFactory(private val activity: GoodsDetailActivity) : () -> CountDownCallBack {
    override fun invoke(): CountDownCallBack = CountDownCallBack(activity)
}
