/*
 * Lays items out as a linear list and lets PagerSnapHelper stop each fling on one page; selected
 * and selectedView hold the page last reported. The first page is reported when the first child
 * attaches, and every later change is reported when scrolling goes idle. setOnViewPagerListener
 * must therefore be called before the list attaches, or onInitComplete is missed.
 */
package com.garlara.module_video.widget.dy

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that moves one full page at a time and reports page events to an OnViewPagerListener:
 * when scrolling settles on another page, the old page is released before the new one is selected.
 */
class PagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    private var selected = RecyclerView.NO_POSITION
    private var selectedView: View? = null

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
                // Only the first child of a list with nothing selected counts. Since selected is
                // never reset, onInitComplete fires at most once per manager.
                if (childCount == 1 && selected == RecyclerView.NO_POSITION) {
                    selected = getPosition(child)
                    selectedView = child
                    listener?.onInitComplete(child)
                }
            }

            override fun onChildViewDetachedFromWindow(child: View) {
            }
        })
    }

    override fun onScrollStateChanged(state: Int) {
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val view = snapHelper.findSnapView(this) ?: return
        val position = getPosition(view)
        if (position == selected) return
        // isNext compares positions: moving from page 2 to page 3 gives true, and moving back to
        // page 1 gives false. The old position and view are the ones released.
        selectedView?.let { listener?.onPageRelease(position > selected, selected, it) }
        selected = position
        selectedView = view
        // With 10 items, landing on position 9 reports isBottom as true.
        listener?.onPageSelected(position, position == itemCount - 1, view)
    }
}
