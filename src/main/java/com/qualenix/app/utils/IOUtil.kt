package com.qualenix.app.utils

import java.io.Closeable
import java.io.IOException

object IOUtil {

    /**
     * 关闭流, ignoring null and errors on close.
     */
    fun closeStream(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
