/*
 * Pushes each countdown tick into the GoodsDetailActivity list header. Days are shown with a 天
 * suffix, and hours, minutes and seconds are shown as two-digit values.
 */
package com.qualenix.app.ui.activity

import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.listener.OnCountDownCallBackImp

class CountDownCallBack(private val activity: GoodsDetailActivity) : OnCountDownCallBackImp() {
    /**
     *               onProcess(1   ,  22   , 2    , 30)
     * =========
     * 距离依次为      天    时  分  秒
     */
    override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
        activity.mListHeader.findViewById<TextView>(R.id.mTvNormalOverLength)?.text = "${day}天"
        // Values under 10 get a leading zero, so an hour of 5 shows as 05 and 22 stays 22. If a
        // view is not found, the safe call skips it.
        activity.mListHeader.findViewById<TextView>(R.id.mTvTimeHour)?.text = if (hour < 10) "0$hour" else "$hour"
        activity.mListHeader.findViewById<TextView>(R.id.mTvTimeMinute)?.text = if (minute < 10) "0$minute" else "$minute"
        activity.mListHeader.findViewById<TextView>(R.id.mTvTimeSecond)?.text = if (second < 10) "0$second" else "$second"
    }
}
