package com.qualenix.app.utils

import android.os.Handler
import android.os.Looper

/**
 * Counts down to an absolute end time in milliseconds (e.g. nextTime * 1000), ticking once a
 * second on the main thread. Each tick reports the time left as days, hours, minutes and seconds
 * (rounded down); onFinish follows once the end time is reached. Several countdowns may run at
 * once; onDestroy stops them all.
 */
object CountDownUtil {

    private const val INTERVAL = 1000L

    private val mHandler = Handler(Looper.getMainLooper())
    private val mTasks = ArrayList<Runnable>()

    fun start(endTime: Long, callBack: OnCountDownCallBack) {
        val task = object : Runnable {
            override fun run() {
                val left = endTime - TimeUtils.getFixCurrentTime()
                if (left <= 0) {
                    mTasks.remove(this)
                    callBack.onFinish()
                    return
                }
                val seconds = left / 1000
                callBack.onProcess(
                    (seconds / 86400).toInt(),
                    (seconds % 86400 / 3600).toInt(),
                    (seconds % 3600 / 60).toInt(),
                    (seconds % 60).toInt()
                )
                mHandler.postDelayed(this, INTERVAL)
            }
        }
        mTasks.add(task)
        // The first tick runs at once, so the caller's view shows the time left straight away.
        task.run()
    }

    /**
     * 取消所有倒计时
     */
    fun onDestroy() {
        for (task in mTasks) {
            mHandler.removeCallbacks(task)
        }
        mTasks.clear()
    }

    /**
     * onFinish is the single abstract method, so a lambda can stand for a callback that only
     * needs the end; onProcess defaults to doing nothing.
     */
    fun interface OnCountDownCallBack {
        fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
        }

        fun onFinish()
    }
}
