package com.jalromex.module_base.base_util

import android.content.Context
import android.os.SystemClock
import android.widget.Toast

/**
 * Exit on a second press: click() shows the hint and returns false on the first press, and returns
 * true when the next press comes within windowMs.
 */
class DoubleClickExitDetector(private val context: Context, private val hint: String, private val windowMs: Int) {

    private var lastClick = 0L

    fun click(): Boolean {
        val now = SystemClock.uptimeMillis()
        if (lastClick != 0L && now - lastClick <= windowMs) {
            lastClick = 0L
            return true
        }
        lastClick = now
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show()
        return false
    }
}
