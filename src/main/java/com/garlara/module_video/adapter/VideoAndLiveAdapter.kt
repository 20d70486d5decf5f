/*
 * Binds NewsListRes items into the fixed item_video_and_live layout for a video or a live list.
 * Mode 0 shows the duration view and the play icon, and mode 1 shows the live status instead. The
 * image always comes from shuffling, whatever the mode, and the title, time and duration are set
 * for every row.
 */
package com.garlara.module_video.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlara.module_video.R
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.TimeUtil

class VideoAndLiveAdapter(index: Int) : BaseQuickAdapter<NewsListRes, BaseViewHolder>(R.layout.item_video_and_live) {

    /**
     * Values other than 0 and 1 leave all three views at whatever visibility the layout or a
     * recycled row holds.
     */
    private var mIndex = index

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        // 获取每个子项布局的控件
        val liveStatus = holder.getView<TextView>(R.id.tv_live_status)
        val drawView = holder.getView<TextView>(R.id.draw_tv_view)
        val time = holder.getView<TextView>(R.id.tv_time)
        val play = holder.getView<ImageView>(R.id.iv_play)

        // 0 视频 1 直播
        when (mIndex) {
            0 -> {
                liveStatus.visibility = View.GONE
                drawView.visibility = View.VISIBLE
                play.visibility = View.VISIBLE
            }
            1 -> {
                liveStatus.visibility = View.VISIBLE
                drawView.visibility = View.GONE
                play.visibility = View.GONE
            }
        }

        val title = holder.getView<TextView>(R.id.tv_title)
        val pic = holder.getView<ImageView>(R.id.iv_pic)
        GlideUtil.getInstance().loadRoundImage(pic, item.shuffling, DensityUtil.dp2px(context, 6f))
        title.text = item.title
        // Copying to a local lets the null check smart-cast; a null value skips the time view, and
        // a non-numeric value falls back to showing the raw string.
        val created_at = item.created_at
        if (created_at != null) {
            try {
                val currentTime = created_at.toLong()
                time.text = TimeUtil.getSessionTime(currentTime)
            } catch (e: Exception) {
                time.text = created_at
            }
        }

        // Set in both modes, although drawView is hidden for live rows.
        drawView.text = TimeUtil.getDateToString(item.news_video_length)
    }
}
