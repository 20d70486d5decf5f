/*
 * Lists VideoInfoEntity.Movie entries as numbered rows and highlights one chosen row.
 * selectPosition holds the chosen adapter position, setSelect changes it and redraws every row,
 * and convert compares each row's position against it to pick the selected state and text colour.
 */
package com.garlara.module_video.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlara.module_video.R
import com.jalromex.module_base.base_api.res_data.VideoInfoEntity
import com.jalromex.module_base.base_util.TimeUtil

class OnLineVideoInfoAdapter : BaseQuickAdapter<VideoInfoEntity.Movie, BaseViewHolder>(R.layout.item_online_video_info_layout) {

    /**
     * Starts at 0, so the first row shows as selected until setSelect is called.
     */
    private var selectPosition = 0

    fun setSelect(position: Int) {
        this.selectPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: VideoInfoEntity.Movie) {

        // 获取每个子项布局的控件
        val parentLayout = holder.getView<LinearLayout>(R.id.ll_parent)
        val index = holder.getView<TextView>(R.id.tv_index)
        val desc = holder.getView<TextView>(R.id.tv_desc)
        val time = holder.getView<TextView>(R.id.tv_time)

        // Row numbers are one-based: adapter position 0 shows 1.
        index.text = "${holder.adapterPosition + 1}"
        desc.text = item.fileName
        time.text = TimeUtil.getDateToString(item.video_length.toLong())

        // 选中处理
        if (selectPosition == holder.adapterPosition) {
            parentLayout.isSelected = true
            index.setTextColor(ContextCompat.getColor(context, R.color.clo_F1343D))
            desc.setTextColor(ContextCompat.getColor(context, R.color.clo_F1343D))
            time.setTextColor(ContextCompat.getColor(context, R.color.clo_F1343D))
        } else {
            index.setTextColor(ContextCompat.getColor(context, R.color.clo_333333))
            desc.setTextColor(ContextCompat.getColor(context, R.color.clo_333333))
            time.setTextColor(ContextCompat.getColor(context, R.color.clo_333333))
            parentLayout.isSelected = false
        }
    }
}
