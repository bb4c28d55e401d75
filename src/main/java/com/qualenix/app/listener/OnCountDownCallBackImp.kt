/*
 * No-op CountDownUtil.OnCountDownCallBack, so subclasses override only the callbacks they need.
 */
package com.qualenix.app.listener

import com.qualenix.app.utils.CountDownUtil

open class OnCountDownCallBackImp : CountDownUtil.OnCountDownCallBack {
    override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {

    }

    override fun onFinish() {

    }
}
