/*
 * Binds each NewsListRes to a tile in item_small_video_layout, setting the title and loading the
 * thumbnail through GlideUtil.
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

class SmallVideoAdapter: BaseQuickAdapter<NewsListRes, BaseViewHolder>(R.layout.item_small_video_layout) {

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        // 获取每个子项布局的控件
        val pic = holder.getView<ImageView>(R.id.iv_pic)
        val content = holder.getView<TextView>(R.id.tv_content)

        content.text = item.title
        // Unlike the other adapters here, this one calls loadRoundImageInside, passing a 1 dp
        // value converted to pixels for the screen density.
        GlideUtil.getInstance().loadRoundImageInside(pic, item.thumbnail, DensityUtil.dp2px(context, 1f))
    }
}
