package com.garlara.cn.main.impl

import androidx.fragment.app.Fragment

/**
 * Supplies the pages of the main pager: how many there are and the fragment for each position.
 */
interface TabPagerListener {
    fun count(): Int

    fun getFragment(position: Int): Fragment
}
