/*
 * Binds NewsListRes items for either a video list or a live list, using an item layout chosen by
 * the caller. The mode fixed at construction decides which status view is visible and which image
 * field is loaded, and the title, creation time and duration are set afterwards. The supplied
 * layout must contain every view ID that convert looks up.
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

class VideoAndLive1Adapter(index: Int, layout: Int) : BaseQuickAdapter<NewsListRes, BaseViewHolder>(layout) {

    /**
     * Only 0 and 1 are handled; any other value skips the when block, so the title and image stay
     * unset and visibility stays as the layout or a recycled row left it.
     */
    private var mIndex = index

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        // 获取每个子项布局的控件
        val liveStatus = holder.getView<TextView>(R.id.tv_live_status)
        val drawView = holder.getView<TextView>(R.id.draw_tv_view)
        val time = holder.getView<TextView>(R.id.tv_time)

        // 0 视频 1 直播
        when (mIndex) {
            0 -> {
                liveStatus.visibility = View.GONE
                drawView.visibility = View.VISIBLE
                val title = holder.getView<TextView>(R.id.tv_title)
                val pic = holder.getView<ImageView>(R.id.iv_pic)
                GlideUtil.getInstance().loadRoundImage(pic, item.thumbnail, DensityUtil.dp2px(context, 6f))
                title.text = item.title
            }
            1 -> {
                liveStatus.visibility = View.VISIBLE
                drawView.visibility = View.GONE

                val title = holder.getView<TextView>(R.id.tv_title)
                val pic = holder.getView<ImageView>(R.id.iv_pic)
                // Live rows load the shuffling image, while video rows load thumbnail.
                GlideUtil.getInstance().loadRoundImage(pic, item.shuffling, DensityUtil.dp2px(context, 6f))
                title.text = item.title
            }
        }

        val created_at = item.created_at
        // A null created_at leaves the time view untouched; a value that fails to parse as a
        // number is shown as raw text.
        if (created_at != null) {
            try {
                val currentTime = created_at.toLong()
                time.text = TimeUtil.getSessionTime(currentTime)
            } catch (e: Exception) {
                time.text = created_at
            }
        }

        drawView.text = TimeUtil.getDateToString(item.news_video_length)
    }
}
