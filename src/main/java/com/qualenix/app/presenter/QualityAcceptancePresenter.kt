/*
 * Loads optimization-quality data for a quality acceptance screen with one HomeReq call and hands
 * the result to the view.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.OptimizationQualityBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.QualityAcceptanceView

class QualityAcceptancePresenter(activity: Activity, view: QualityAcceptanceView)
    : BasePresenter<QualityAcceptanceView>(activity, view) {
    fun getOptimizationQuality() {
        val subscriber = object : RxSubscriber<OptimizationQualityBean>() {
            override fun _onSucess(data: OptimizationQualityBean?) {
                // A null response is dropped, so the view is called only when data exists. Errors
                // are not overridden here.
                if (data != null){
                    mView.getOptimizationQualitySuccess(data)
                }
                
            }

        }
        HomeReq.getInstance().optimizationQuality(subscriber)
        addSubscriber(subscriber)
    }
}
