/*
 * Loads a refund's details and cancels a refund for a refund-detail screen. Each network result
 * goes to RefundDetailView through an RxSubscriber that is also handed to the base presenter's
 * addSubscriber.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.RefundDetailBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.RefundDetailView

class RefundDetailPresenter(activity: Activity?, view: RefundDetailView) : BasePresenter<RefundDetailView>(activity, view) {

    fun getRefundDetail(orderId: String) {
        val subscriber = object : RxSubscriber<RefundDetailBean>() {
            override fun _onSucess(t: RefundDetailBean?) {
                // Ends the refresh state with status 0 before showing data; a null body becomes an
                // empty RefundDetailBean, so the view never receives null.
                mView.refreshOrDisLayout(0)
                mView.showRefundDetail(t ?: RefundDetailBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                // The refresh state is cleared on failure as well, after the base error handling
                // runs.
                mView.refreshOrDisLayout(0)
            }
        }
        MineReq.getInstance().getRefundDetail(orderId, subscriber)
        addSubscriber(subscriber)
    }

    fun cancelOrder(orderId: String) {
        // Loading is hidden on both success and failure; only success calls cancelRefundSuccess.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(t: List<Any>?) {
                mView.showOrDisLoading(false)
                mView.cancelRefundSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().cancelRefund(orderId, subscriber)
        addSubscriber(subscriber)
    }
}
