package com.jalromex.module_base.base_util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {

    /**
     * A unix time in seconds for list rows: "刚刚" within a minute, then minutes or hours ago, and
     * the date once a day has passed.
     */
    fun getSessionTime(time: Long): String {
        val diff = System.currentTimeMillis() / 1000 - time
        return when {
            diff < 60 -> "刚刚"
            diff < 3600 -> "${diff / 60}分钟前"
            diff < 86400 -> "${diff / 3600}小时前"
            else -> simpleDateFormat("yyyy-MM-dd", Date(time * 1000))
        }
    }

    /**
     * A duration in seconds as mm:ss, or hh:mm:ss from one hour on.
     */
    fun getDateToString(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    fun getDateToString(seconds: Int): String = getDateToString(seconds.toLong())

    /**
     * Formats date with pattern, "yyyy-MM-dd HH:mm" when pattern is null.
     */
    fun simpleDateFormat(pattern: String?, date: Date): String {
        return SimpleDateFormat(pattern ?: "yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
    }
}
