/*
 * Loose phone check: an eleven-digit string starting with 1, nothing more.
 */
package com.qualenix.app.utils

object RegexUtils {

    private val REGEX_MOBILE_SIMPLE = Regex("^1\\d{10}$")

    /**
     * 简单手机号校验: 1 开头的 11 位数字
     */
    fun isMobileSimple(input: CharSequence): Boolean {
        return input.isNotEmpty() && REGEX_MOBILE_SIMPLE.matches(input)
    }
}
