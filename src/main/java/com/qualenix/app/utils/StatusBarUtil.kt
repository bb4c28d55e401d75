package com.qualenix.app.utils

import android.content.Context

object StatusBarUtil {

    /**
     * 获取状态栏高度(px), the system's status_bar_height dimen; 0 when the system has none.
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
