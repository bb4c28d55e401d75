/*
 * Formats integer year, month and day into a hyphen-separated date string, padding each part below
 * 10 with a zero.
 */
package com.qualenix.app.utils

object DateUtils {
    /**
     * 数字不足两位时前面补0
     */
    fun numberConvert(number: Int): String {
        // Only one zero is added, so 5 gives "05" while 123 stays "123".
        return if (number < 10) {
            "0$number"
        } else {
            "$number"
        }
    }

    /**
     * The year is not padded, so (987, 3, 7) yields "987-03-07".
     */
    fun numberToData(year: Int, month: Int, day: Int): String {
        val sb = StringBuilder()
        sb.append(year)
                .append("-")
                .append(numberConvert(month))
                .append("-")
                .append(numberConvert(day))
        return sb.toString()
    }

}
