/*
 * Forwards a custom event id and its parameter map to Umeng analytics through
 * MobclickAgent.onEventObject.
 */
package com.qualenix.app.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 描述: 友盟统计上报
 */
object UmengEventUtil {
    fun eventParam(context: Context, eventId: String, param: Map<String, Any>) {
        MobclickAgent.onEventObject(context, eventId, param)
    }
}
