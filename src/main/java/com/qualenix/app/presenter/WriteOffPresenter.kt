/*
 * Requests account cancellation and its accompanying text through LoginReq, then passes the
 * results to WriteOffView. Failures are left to the base RxSubscriber error handling, so the view
 * receives no callback on error.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.CancellationWritingBean
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.WriteOffView

class WriteOffPresenter(activity: Activity, view: WriteOffView) : BasePresenter<WriteOffView>(activity, view) {
    // 注销
    fun cancellation() {
        val cancellation = object : RxSubscriber<Boolean>() {
            override fun _onSucess(data: Boolean?) {
                // A null response counts as a successful cancellation (true).
                mView?.cancellationSuccess(data ?: true)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        LoginReq.getInstance().cancellation(cancellation)
        addSubscriber(cancellation)
    }

    fun cancellationWriting() {
        val context = object : RxSubscriber<CancellationWritingBean>() {
            override fun _onSucess(data: CancellationWritingBean?) {
                // A null response is replaced by an empty CancellationWritingBean, so the view
                // never receives null.
                mView?.cancellationWritingSuccess(data ?: CancellationWritingBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        LoginReq.getInstance().cancellationWriting(context)
        addSubscriber(context)
    }
}
