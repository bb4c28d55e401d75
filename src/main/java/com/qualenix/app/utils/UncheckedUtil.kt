/*
 * Casts any value to the caller's chosen type without a runtime check, so a mismatch fails only
 * where the result is used.
 */
package com.qualenix.app.utils

/**
 * 描述: 未检查的类型转换
 */
object UncheckedUtil {
    @Suppress("UNCHECKED_CAST")
    fun <T> cast(`object`: Any?): T {
        return `object` as T
    }
}
