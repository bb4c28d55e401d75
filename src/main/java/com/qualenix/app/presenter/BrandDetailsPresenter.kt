/*
 * Fetches brand wall details for an id, type and page through BrandReq. The result, or an empty
 * BrandWallDetailBean when it is null, goes to getBrandWallDetailsSuccess.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BrandWallDetailBean
import com.qualenix.app.req.BrandReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.BrandDetailsView

class BrandDetailsPresenter(activity: Activity, view: BrandDetailsView) :
    BasePresenter<BrandDetailsView>(activity, view) {

    fun getBrandWallDetails(id:Int,type: String, page: Int) {

        val subscriber = object : RxSubscriber<BrandWallDetailBean>() {
            override fun _onSucess(data: BrandWallDetailBean?) {
                getMView().getBrandWallDetailsSuccess(data?: BrandWallDetailBean())
            }

            // Failures only run the base error handling. The view gets no callback and no loading
            // state is touched.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        BrandReq.getInstance().getBrandWallDetails(id,type, page, subscriber)
        addSubscriber(subscriber)
    }
}
