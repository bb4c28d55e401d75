/*
 * Presenter that fetches app update info and the notification state and passes the results to
 * AboutAppView. Each call builds an RxSubscriber, hands it to a request singleton, then registers
 * it with addSubscriber.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.R
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.AppUpdateBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.AboutAppView

class AboutAppPresenter(activity: Activity?, view: AboutAppView) : BasePresenter<AboutAppView>(activity, view) {
    //获取app更新信息
    fun getAppUpdateInfo() {
        val subscribe = object : RxSubscriber<AppUpdateBean>() {
            override fun _onSucess(data: AppUpdateBean?) {
                // Only responses with update set reach the view. Null data or update false is
                // ignored.
                if (data != null && data.update) {
                    mView.showAppUpdateInfo(data)
                }
            }
        }
        // Uses a fixed name when mActivity is null.
        HomeReq.getInstance().getAppUpdateInfo(mActivity?.getString(R.string.app_name) ?: "示例应用", subscribe)
        addSubscriber(subscribe)
    }

    //获取消息通知状态
    fun getNotificationEnale() {
        val subscribe = object : RxSubscriber<String>() {
            override fun _onSucess(data: String?) {
                mView.setNotificationEnale(data)
            }

            // Errors are swallowed without calling the base handler, so the view hears nothing on
            // failure.
            override fun _onErrors(error: String?) {

            }
        }
        MineReq.getInstance().getNotificationEnale(subscribe)
        addSubscriber(subscribe)
    }
}
