/*
 * Runs the splash screen by fetching home state, opening-screen data, last login type and home
 * activity through the request singletons, then handing each result to SplashView. It also
 * schedules the view's jump2Main with RxJava timers. Two shared timer fields connect finishSplash
 * and finishScreen: each one disposes the other's pending timer before starting its own, so the
 * later call decides when the jump happens. Every subscriber and timer is registered with
 * addSubscriber on the base presenter.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.OpenScreenBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.LoginReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.SplashView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class SplashPresenter(activity: Activity, view: SplashView) : BasePresenter<SplashView>(activity, view) {
    /**
     * Pending 200 ms timer started by finishSplash. finishScreen disposes it.
     */
    var splashSubscribe: Disposable? = null
    /**
     * Pending timer started by finishScreen. finishSplash and cancelScreenSubscribe dispose it.
     */
    var screenSubscribe: Disposable? = null

    fun finishSplash() {
        screenSubscribe?.dispose()
        // The fixed 200 ms delay means the jump still goes through the main-thread observer rather
        // than running right away.
        splashSubscribe = Flowable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mView?.jump2Main() }
        addSubscriber(splashSubscribe as Disposable)
    }

    fun finishScreen(delayed: Long) {
        // Stops a short splash timer that is still pending, so the jump waits for the screen delay
        // instead of firing after 200 ms.
        if (splashSubscribe != null && !splashSubscribe!!.isDisposed) {
            splashSubscribe?.dispose()
        }
        cancelScreenSubscribe()
        // The delay is in seconds, so finishScreen(3) calls jump2Main after 3 s unless
        // finishSplash or cancelScreenSubscribe runs first.
        screenSubscribe = Flowable.timer(delayed, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mView?.jump2Main() }
        addSubscriber(screenSubscribe as Disposable)
    }

    fun cancelScreenSubscribe() {
        if (screenSubscribe != null && !screenSubscribe!!.isDisposed) {
            screenSubscribe?.dispose()
        }
    }

    fun getHomeState() {
        val homeSubscriber = object : RxSubscriber<HomeStateBean>() {
            override fun _onSucess(data: HomeStateBean?) {
                // A null result is replaced by HomeStateBean(0), so the view always receives a
                // non-null bean.
                mView?.getHomeStatueSuccess(data?: HomeStateBean(0))
            }
        }
        HomeReq.getInstance().getHomeState(homeSubscriber)
        addSubscriber(homeSubscriber)
    }

    fun getScreenData() {
        val screenSubscriber = object : RxSubscriber<OpenScreenBean>() {
            override fun _onSucess(data: OpenScreenBean?) {
                // A missing screen payload is handled like an error: the splash goes straight to
                // the main screen instead of waiting.
                if (data == null) mView?.jump2Main() else mView?.getScreenDataSuccess(data)
            }

            override fun _onErrors(error: String?) {
                mView?.jump2Main()
            }
        }
        HomeReq.getInstance().getScreenData(screenSubscriber)
        addSubscriber(screenSubscriber)
    }

    fun getLastLoginType() {
        val loginTypeSubscriber = object : RxSubscriber<LastLoginTypeBean>() {
            override fun _onSucess(data: LastLoginTypeBean?) {
                mView?.getLastLoginType(data)
            }

            // Errors are swallowed here, so the view is not told when the lookup fails.
            override fun _onErrors(error: String?) {}
        }
        LoginReq.getInstance().getLastLoginType(loginTypeSubscriber)
        addSubscriber(loginTypeSubscriber)
    }

    fun homeActivity() {
        val context = object : RxSubscriber<HomeActivityBean>() {
            override fun _onSucess(data: HomeActivityBean?) {
                // Null success data produces no callback, but an error below still reports an
                // empty HomeActivityBean.
                data?.let {
                    mView?.homeActivitySuccess(it)
                }
            }

            override fun _onErrors(error: String?) {
                mView?.homeActivitySuccess(HomeActivityBean())
            }
        }
        HomeReq.getInstance().homeActivity(context)
        addSubscriber(context)
    }
}
