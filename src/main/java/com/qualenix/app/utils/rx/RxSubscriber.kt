/*
 * Takes ActionResult responses from a Flowable and routes each one by its code string. Success
 * codes pass the data to _onSucess. Other codes post bus events or turn the response text into a
 * toast through _onErrors. Subclasses override _onSucess, _onErrors and showTips, and the context
 * falls back to the application instance.
 */
package com.qualenix.app.utils.rx

import android.content.Context
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.config.ActionResult
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import io.reactivex.subscribers.DisposableSubscriber

open class RxSubscriber<T> : DisposableSubscriber<ActionResult<T>> {

    lateinit var mContext: Context

    constructor(){
        mContext = AppApplication.Companion.INSTANCE
    }

    /**
     * Calls the no-argument constructor first, so the application context is set and then replaced
     * by the given one.
     */
    constructor(context: Context) : this() {
        mContext = context
    }

    open fun _onErrors(error: String?) {
        if (!error.isNullOrEmpty())
            ToastUtil.showToastShort(mContext, error)
    }

    open fun _onSucess(data: T?) {

    }

    override fun onError(t: Throwable?) {
        // With null, _onErrors shows no toast, so the throwable is only logged.
        _onErrors(null)
        EvtLog.d("rxdebug","t="+t);
    }

    override fun onComplete() {

    }

    override fun onNext(t: ActionResult<T>?) {
        // A null result has a null code, so it reaches the else branch and shows the network error
        // text.
        when (t?.code) {
            "0", "1001" -> {
                _onSucess(t?.data)
            }

            "-1" -> {
                BusUtil.post(EventBusModel("KEY_ACTION_PUSH_MSG_FAIL", t?.msg))
                showTips(t?.message)
            }
            "-202" -> {
                BusUtil.post(EventBusModel("KEY_ACTION_TOKEN_ERROR", null))
                showMsg(t)
            }
            "500" -> {
                _onErrors(mContext?.getString(R.string.server_error))
            }
            else -> {
                showMsg(t)
            }
        }
    }

    /**
     * Uses msg before message. For example, an empty msg with message "x" shows "x", and if both
     * are empty the network error string is shown.
     */
    private fun showMsg(t: ActionResult<T>?) {
        if (t?.msg.isNullOrEmpty() && t?.message.isNullOrEmpty())
            _onErrors(mContext?.getString(R.string.net_work_error))
        else {
            if (t?.msg != null && t?.msg!!.length > 0) {
                _onErrors(t?.msg)
            } else {
                _onErrors(t?.message)
            }
        }
    }

    /**
     * 异常请求数据显示
     */
    open fun showTips(errMsg: String?) {

    }

}
