package com.qualenix.app.utils

import android.util.Log

/**
 * Debug log. A null message is logged as an empty line.
 */
object EvtLog {

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag, msg ?: "")
    }
}
