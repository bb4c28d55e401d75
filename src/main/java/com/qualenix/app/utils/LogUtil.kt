/*
 * Offers a logging entry point whose single method discards its arguments.
 */
package com.qualenix.app.utils

object LogUtil {

    fun loge(tag: String, content: String?) {
        // 日志输出已关闭
    }
}
