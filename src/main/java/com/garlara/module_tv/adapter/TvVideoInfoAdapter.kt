package com.garlara.module_tv.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlara.module_tv.R

class TvVideoInfoAdapter() : BaseQuickAdapter<String, BaseViewHolder>
(R.layout.item_tv_video_info_layout) {
    /**
     * Called for each bound row; the description shows the item, the time and status views are set
     * to fixed text.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        tvTime.text = "5:50"
        tvDesc.text = item
        tvStatus.text = "直播"
    }
}
