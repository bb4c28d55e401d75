/*
 * Loads the brand categories through BrandReq and shows them with showBrandCate, replacing a null
 * list with an empty one; neither page state nor loading is tracked.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BrandCateBean
import com.qualenix.app.req.BrandReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.BrandView

class BrandPresenter(activity: Activity, view: BrandView) :
    BasePresenter<BrandView>(activity, view) {

    fun getBrandCate() {

        val subscriber = object : RxSubscriber<List<BrandCateBean>>() {
            override fun _onSucess(data: List<BrandCateBean>?) {
                getMView().showBrandCate(data?: ArrayList())
            }

            override fun _onErrors(error: String?) {
                // Errors go only to the base subscriber handling.
                super._onErrors(error)
            }
        }
        BrandReq.getInstance().getBrandCate(subscriber)
        addSubscriber(subscriber)
    }
}
