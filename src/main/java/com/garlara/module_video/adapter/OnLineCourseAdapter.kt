/*
 * Binds each NewsListRes to a course card in item_live_online_layout, showing a lesson count, the
 * thumbnail and the title; convert runs for each row BaseQuickAdapter binds.
 */
package com.garlara.module_video.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlara.module_video.R
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil

class OnLineCourseAdapter: BaseQuickAdapter<NewsListRes, BaseViewHolder>(R.layout.item_live_online_layout) {

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        // 获取每个子项布局的控件
        val course = holder.getView<TextView>(R.id.tv_course)
        val pic = holder.getView<ImageView>(R.id.iv_pic)
        val content = holder.getView<TextView>(R.id.tv_content)

        // news_movie_uir_count is placed unchanged before the 节课 suffix, so a count of 12 shows as
        // 12节课.
        course.text = "${item.news_movie_uir_count}节课"

        GlideUtil.getInstance().loadRoundImage(pic, item.thumbnail, DensityUtil.dp2px(context, 6f))
        content.text = item.title
    }
}
