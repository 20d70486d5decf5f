/*
 * Gates ViewPager's touch handling on one flag. While the flag is false the pager neither
 * intercepts nor consumes touches, so its children get them and swipes do not page.
 */
package com.jalromex.module_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose swipe paging can be turned off; setCurrentItem still changes pages.
 */
class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    private var scrollEnabled = true

    fun setScanScroll(enabled: Boolean) {
        scrollEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The short-circuit skips ViewPager's own handling entirely while swiping is disabled.
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onTouchEvent(ev)
    }
}
