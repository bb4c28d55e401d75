/*
 * Converts between dates, formatted strings and timestamps and measures gaps between times. Day
 * and hour differences divide milliseconds and truncate toward zero, and every use of "now" goes
 * through getFixCurrentTime. One overload takes seconds and turns the gap into day, hour or minute
 * text.
 */
package com.qualenix.app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtils {
    fun getDistanceTime(date: Date): Int {
        val nowTime = getFixCurrentTime()
        // Whole days from now until date, truncated: 36 hours ahead gives 1, a past date gives
        // zero or a negative count.
        return ((date.time - nowTime) / (24 * 60 * 60 * 1000)).toInt()
    }


    fun string2Date(dateString: String): Date {
        if (dateString.isEmpty()) {
            return Date()
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Uses the default locale and time zone; text that does not match the pattern makes parse
        // throw ParseException.
        return simpleDateFormat.parse(dateString)
    }

    fun date2String(timestamp: Long, dateStyle: String = "yyyy-MM-dd HH:mm:ss"): String {
        val simpleDateFormat = SimpleDateFormat(dateStyle)
        // timestamp is in seconds and is multiplied by 1000 to get the milliseconds that format
        // expects.
        return simpleDateFormat.format(timestamp * 1000)
    }


    @Throws(ParseException::class)
    fun string2Date(dateString: String, simpleDateFormat: SimpleDateFormat): Date {
        if (dateString.isEmpty()) {
            return Date()
        }
        return simpleDateFormat.parse(dateString)
    }

    fun getDistanceHour(startTime: Date, endTime: Date): Int {
        val ts1 = startTime.time
        val ts2 = endTime.time
        // Whole hours from startTime to endTime, truncated, negative when endTime is earlier.
        return ((ts2 - ts1) / (60 * 60 * 1000)).toInt()
    }

    fun getDistance(endTime: Long): Int {
        val currentTimeMillis = getFixCurrentTime()
        // Whole days since endTime in milliseconds, positive when endTime is in the past.
        return ((currentTimeMillis - endTime) / (1000 * 3600 * 24)).toInt()
    }

    /**
     * 获取两个秒级时间戳的差值  返回的是一个String 如 1天5小时 5小时 30分钟
     */
    fun getDistanceHour(startTime: Long, endTime: Long): String {
        var day = 0
        var hour = 0
        var min = 0
        var temp = endTime - startTime
        // Inputs are seconds: start 0 and end 90000 give day 1 and hour 1 with 0 minutes left, so
        // the result is "1天1小时".
        day = (temp / (60 * 60 * 24)).toInt()
        temp = temp % (60 * 60 * 24)
        hour = (temp / (60 * 60)).toInt()
        temp = temp % (60 * 60)
        min = (temp / 60).toInt()

        if (day > 0) {
            return "" + day + "天" + hour + "小时"
        }
        if (hour > 0) {
            return "" + hour + "小时"
        }
        if (min > 0) {
            return "" + min + "分钟"
        }
        // Gaps under one minute, and negative gaps, fall through to the "1分钟" minimum.
        return "1分钟"
    }

    fun getCurrentHour(): Int {
        val cal = Calendar.getInstance()
        cal.time = Date(getFixCurrentTime())
        // Hour 0 to 23 in the device's default time zone.
        return cal.get(Calendar.HOUR_OF_DAY)
    }

    fun getFixCurrentTimeSecond(): Long {
        return System.currentTimeMillis() / 1000
    }

    fun getFixCurrentTime(): Long {
        return System.currentTimeMillis()
    }

    /**
     * 判断现在是否在date之后
     */
    fun jugeOneDay(date: Date): Boolean {
        val currentTimeMillis = getFixCurrentTime()
        val nowDate = Date(currentTimeMillis)

        // Strictly after, so a date equal to the current millisecond gives false.
        return nowDate.after(date)
    }


}
