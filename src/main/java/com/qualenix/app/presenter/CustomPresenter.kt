/*
 * Waits one second on a timer, then calls jump2Custom on the view, and registers the timer through
 * addSubscriber.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.viewImp.CusomView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class CustomPresenter(activity: Activity?, view: CusomView) : BasePresenter<CusomView>(activity, view) {

    fun finishSplash() {
        val disposable = Flowable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mView.jump2Custom() }
        addSubscriber(disposable)
    }
}
