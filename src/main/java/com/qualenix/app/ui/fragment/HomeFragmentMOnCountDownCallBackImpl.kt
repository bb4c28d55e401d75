/*
 * Countdown callback that writes the remaining time into the fragment's subsidy time label on each
 * tick, and has the fragment refresh its subsidy status when the countdown ends; it reaches the
 * fragment through its provider.
 */
package com.qualenix.app.ui.fragment

import android.widget.TextView
import com.qualenix.app.R
import com.qualenix.app.listener.OnCountDownCallBackImp

class HomeFragmentMOnCountDownCallBackImpl internal constructor(private val provider: HomeFragmentMOnCountDownCallBackProvider) : OnCountDownCallBackImp() {
    /**
     * Days are ignored; hour, minute and second are zero-padded only below 10, so 5, 30, 7 shows
     * "05:30:07" and 12 stays "12", followed by a fixed caption line.
     */
    override  fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
        // view!! throws NullPointerException if the fragment has no view when a tick arrives.
        provider.fragment.view!!.findViewById<TextView>(R.id.mTvSubsidyTime)?.let {
            it.text = ""
        }
        provider.fragment.view!!.findViewById<TextView>(R.id.mTvSubsidyTime)?.let {
            it.text =
                (if (hour < 10) "0$hour" else "" + hour
                        ).toString() + ":" + (if (minute < 10) "0$minute" else "" + minute
                        ) + ":" + (if (second < 10) "0$second" else "" + second
                        ) + "\n" + "即将失效".toString()
        }
    }
    override  fun onFinish() {
        provider.fragment.showPlatformSubsidyStatus(null)
    }
}
