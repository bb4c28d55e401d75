/*
 * Getui SDK logger that writes each message to Logcat at error level.
 */
package com.qualenix.app.base

import android.util.Log

import com.igexin.sdk.IUserLoggerInterface

internal object GeTuiLogger : IUserLoggerInterface {
    override fun log(s: String) {
        Log.e("个推", s)
    }
}
