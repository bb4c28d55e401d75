/*
 * Requests the brand wall column data through BrandReq and passes it to getBrandWallColumnSuccess,
 * substituting an empty BrandWallNavBean for null. The subscriber is registered with addSubscriber
 * after the request starts.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BrandWallNavBean
import com.qualenix.app.req.BrandReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.BrandWallView

class BrandWallPresenter(activity: Activity, view: BrandWallView) :
    BasePresenter<BrandWallView>(activity, view) {

    fun getBrandWallColumn(){
        val subscriber = object : RxSubscriber<BrandWallNavBean>() {
            override fun _onSucess(data: BrandWallNavBean?) {
                getMView().getBrandWallColumnSuccess(data?:BrandWallNavBean())
            }

            override fun _onErrors(error: String?) {
                // There is no view callback on failure, so the view is left unchanged.
                super._onErrors(error)
            }
        }
        BrandReq.getInstance().getBrandWallColumn(subscriber)
        addSubscriber(subscriber)
    }
}
