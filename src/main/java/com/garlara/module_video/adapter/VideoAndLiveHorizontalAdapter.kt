/*
 * Binds each TabVideoAndLiveEntity.CategoryDTO to a horizontal category cell, showing catname and
 * loading pic.
 */
package com.garlara.module_video.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlara.module_video.R
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity
import com.jalromex.module_base.base_util.GlideUtil

class VideoAndLiveHorizontalAdapter: BaseQuickAdapter<TabVideoAndLiveEntity.CategoryDTO, BaseViewHolder>(R.layout.item_video_live_horizontal_layout) {

    override fun convert(holder: BaseViewHolder, item: TabVideoAndLiveEntity.CategoryDTO) {
        // 获取每个子项布局的控件
        val pic = holder.getView<ImageView>(R.id.iv_pic)
        val name = holder.getView<TextView>(R.id.tv_name)

        name.text = item.catname

        // loadImage takes no size argument here, unlike the rounded image loads in the other
        // adapters of this package.
        GlideUtil.getInstance().loadImage(pic, item.pic)
    }
}
