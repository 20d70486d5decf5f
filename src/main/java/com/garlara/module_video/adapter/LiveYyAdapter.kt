/*
 * Binds each NewsListRes to a row of item_live_yy_layout, showing the thumbnail, the content text,
 * a fixed booking label and the creation time; BaseQuickAdapter calls convert for every row it
 * binds, so each field is set again on each call.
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
import com.jalromex.module_base.base_util.TimeUtil

class LiveYyAdapter() : BaseQuickAdapter<NewsListRes, BaseViewHolder>(R.layout.item_live_yy_layout) {

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        // 获取每个子项布局的控件
        val pic = holder.getView<ImageView>(R.id.iv_pic)
        val content = holder.getView<TextView>(R.id.tv_content)
        val time = holder.getView<TextView>(R.id.tv_time)
        val yy = holder.getView<TextView>(R.id.tv_yy)

        // The label is the same for every row and does not depend on the item.
        yy.text = "我要预约"

        GlideUtil.getInstance().loadRoundImage(pic, item.thumbnail, DensityUtil.dp2px(context, 6f))
        content.text = item.content

        // created_at is parsed as a number before formatting; if parsing or formatting throws, the
        // raw created_at string is shown instead.
        try {
            time.text = TimeUtil.getSessionTime(item.created_at.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
            time.text = item.created_at
        }
    }
}
