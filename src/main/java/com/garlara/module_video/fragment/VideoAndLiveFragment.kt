/*
 * Builds the page once its view exists. initViews filters the shared tab data by this page's
 * position and fills three lists: a horizontal category strip, a vertical list of large items and
 * a two-column grid. Clicks on a category go to openCategory, and clicks on an item go to
 * openItem. Each of these picks the screen to start from the category's parameter or the item's
 * news_type_id. All three lists come only from the constructor arguments.
 */
package com.garlara.module_video.fragment

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garlara.module_video.R
import com.garlara.module_video.activity.LiveYyActivity
import com.garlara.module_video.activity.OnLineCourseActivity
import com.garlara.module_video.activity.SmallVideoActivity
import com.garlara.module_video.adapter.VideoAndLive1Adapter
import com.garlara.module_video.adapter.VideoAndLiveAdapter
import com.garlara.module_video.adapter.VideoAndLiveHorizontalAdapter
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity

/**
 * One channel page of the video tab. Position 0 is the video channel, 1 the live channel (the
 * adapters' index). Categories whose parameter is "5" (live) show on the live page, the others
 * on the video page; a category opens the list of its kind: "7" short videos, "3" online courses,
 * "5" live programmes. The channel's items: carousel ones (shuffling_index 1) large, the others in
 * a grid.
 */
class VideoAndLiveFragment(
    private val newsInfo: TabVideoAndLiveEntity?,
    private val channel: List<TabVideoAndLiveEntity.ChannelDTO>,
    private val position: Int
) : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_video_and_live

    override fun initViews() {
        super.initViews()
        // Keeps a category when "is live" equals "is the live page": on position 1 only parameter
        // "5" passes, and on any other position everything except "5" passes. For example,
        // position 0 with parameter "5" gives true == false, so that category is dropped. A null
        // category list becomes empty.
        val categories = newsInfo?.category.orEmpty().filter { (it.parameter == "5") == (position == 1) }
        val categoryAdapter = VideoAndLiveHorizontalAdapter()
        categoryAdapter.setNewInstance(categories.toMutableList())
        // i indexes the filtered categories list, which has the same order as the copy given to
        // the adapter.
        categoryAdapter.setOnItemClickListener { _, _, i -> openCategory(categories[i]) }
        requireView().findViewById<RecyclerView>(R.id.rv_category).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = categoryAdapter
        }

        // channel must have an entry at position, or this throws. Items of other channels are
        // dropped, and a null news list gives an empty page.
        val items = newsInfo?.news.orEmpty().filter { it.channelid == channel[position].channel_id }
        val topAdapter = VideoAndLiveAdapter(position)
        // The two filters split the items with no overlap: shuffling_index 1 goes to the large
        // list and every other value goes to the grid.
        topAdapter.setNewInstance(items.filter { it.shuffling_index == 1 }.toMutableList())
        val gridAdapter = VideoAndLive1Adapter(position, R.layout.item_video_and_live_grid)
        gridAdapter.setNewInstance(items.filter { it.shuffling_index != 1 }.toMutableList())
        for (adapter in listOf<BaseQuickAdapter<NewsListRes, *>>(topAdapter, gridAdapter)) {
            // a is the adapter that was clicked, so i indexes its own data; the cast relies on
            // both adapters holding NewsListRes rows.
            adapter.setOnItemClickListener { a, _, i -> openItem(a.data[i] as NewsListRes) }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_top).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = topAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = gridAdapter
        }
    }

    private fun openCategory(category: TabVideoAndLiveEntity.CategoryDTO) {
        // A parameter other than "7", "3" or "5" starts nothing. The live screen gets the category
        // id under "id", and the other two get it under "catId".
        when (category.parameter) {
            "7" -> startActivity(Intent(activity, SmallVideoActivity::class.java).putExtra("catId", category.catid))
            "3" -> startActivity(Intent(activity, OnLineCourseActivity::class.java).putExtra("catId", category.catid))
            "5" -> startActivity(Intent(activity, LiveYyActivity::class.java).putExtra("id", category.catid))
        }
    }

    private fun openItem(item: NewsListRes) {
        // Items of any other type are ignored. Short videos ("7") go through RouterUtil with the
        // whole item, while the others start by id.
        when (item.news_type_id) {
            "3" -> startActivity(Intent(activity, NewsVideoInfoActivity::class.java).putExtra("id", item.id))
            "5" -> startActivity(Intent(activity, JzLiveActivity::class.java).putExtra("id", item.id))
            "7" -> RouterUtil.launchSmallVideoInfo(item)
        }
    }
}
