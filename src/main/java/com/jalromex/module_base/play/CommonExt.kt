/*
 * Helpers for the play package: null-or-empty list checks, mm:ss formatting of milliseconds, a
 * random integer in a range, and dp/pixel conversion by screen density.
 */
package com.jalromex.module_base.play

import android.content.Context
import java.util.Formatter

//扩展kt文件
fun isListEmpty(list: List<*>?): Boolean {
    return list == null || list.isEmpty()
}


fun <T> isGpListEmpty(list: List<T>?): Boolean {
    return list == null || list.isEmpty()
}


/**
 * 格式化歌曲总取长度时间
 */
fun stringForTime(timeMs: Int): String {
    val totalSeconds = timeMs / 1000
    val seconds = totalSeconds % 60
    // Minutes wrap at 60, so hours are dropped: 3,725,000 ms gives 3725 s and 62 min, shown as
    // "02:05".
    val minutes = totalSeconds / 60 % 60
    return Formatter().format("%02d:%02d", minutes, seconds).toString()
}


/**
 * 在最小数字与最大数字之间随机
 * @param start
 * @param end
 */
fun getRandom(start: Int, end: Int): Int {
    // Both ends are included: for 0..4 the scaled value lies in [0, 5) and truncates to 0 through
    // 4.
    return (start + Math.random() * (end - start + 1)).toInt()
}

/**
 * dp与像素转换（像素不随系统分辨率改变而变化）
 */

fun dip2px(
    context: Context,
    dpValue: Float
): Int {
    val scale = context.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

fun px2dip(
    context: Context,
    dpValue: Float
): Int {
    val scale = context.resources.displayMetrics.density
    return (dpValue / scale + 0.5f).toInt()
}
