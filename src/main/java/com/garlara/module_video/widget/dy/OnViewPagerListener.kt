package com.garlara.module_video.widget.dy

import android.view.View

/**
 * Page events of PagerLayoutManager.
 */
interface OnViewPagerListener {
    /** The first page has been laid out. */
    fun onInitComplete(view: View)

    /** A page left the screen; isNext is true when the list moved on to a later page. */
    fun onPageRelease(isNext: Boolean, position: Int, view: View)

    /** Scrolling settled on this page; isBottom is true on the last one. */
    fun onPageSelected(position: Int, isBottom: Boolean, view: View)
}
