package com.qualenix.app.utils

object ClickUtils {

    private const val MIN_CLICK_DELAY_TIME = 500L
    private var lastClickTime = 0L

    /**
     * 是否快速重复点击: true when the last accepted click was less than 500 ms ago; callers then
     * drop this one. One window is shared by every caller.
     */
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime in 1 until MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = time
        return false
    }
}
