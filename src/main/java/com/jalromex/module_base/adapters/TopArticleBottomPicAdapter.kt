/*
 * Binds every news entry into the single item_video_and_live layout, using the same title, time,
 * badge and rounded image steps as the multi-type adapter. Unlike that adapter, a null title or a
 * null created_at clears the view, and the play icon is shown on every row. isShowJBPic sets the
 * badge icon and text from news_type_id and handles only "2", "3" and "6".
 */
package com.jalromex.module_base.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalromex.module_base.R
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.SpannableStringUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.widget.DrawableTextView

class TopArticleBottomPicAdapter: BaseQuickAdapter<NewsListRes, BaseViewHolder>(R.layout.item_video_and_live,null) {
    override fun convert(helper: BaseViewHolder, item: NewsListRes) {
        createTopArticleBottomPic(helper,item)
    }

    /**
     * 上标题，下图片布局
     */
    private fun  createTopArticleBottomPic(helper: BaseViewHolder, item: NewsListRes) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        val ivStart = helper.getView<ImageView>(R.id.iv_play)
        val drawableTextView = helper.getView<DrawableTextView>(R.id.draw_tv_view)
        // Set on every bind, whatever the news_type_id.
        ivStart.visibility = View.VISIBLE
        if (item.project_mark != 1){
            tvTitle.text = item.title
        }else{
            // Clearing to an empty string matters because holders are reused; without it, a row
            // with no title would show the previous row's text.
            item.title?.let { title ->
                SpannableStringUtil.instance.setImageToText(context, tvTitle, title, R.drawable.zhuanti_icon, Pair(0, 1))
            } ?: tvTitle.setText("")
        }
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        // A null created_at clears the time view, for the same reuse reason as the title.
        item.created_at?.let { createdAt ->
            tvTime.text = TimeUtil.getSessionTime(createdAt.toLong())
        } ?: tvTime.setText("")
        drawableTextView.text = TimeUtil.getDateToString(item.news_video_length)
        isShowJBPic(item, drawableTextView)
        GlideUtil.getInstance().loadRoundImage(ivPic, item.shuffling, DensityUtil.dp2px(context, 6f))
    }

    /**
     * 是否显示角标图片
     */
    private fun isShowJBPic(item: NewsListRes, drawableTextView: DrawableTextView) {
        // Made visible first so that a holder hidden by an earlier else case shows again. "7" is
        // not listed here, so it falls to else and hides the badge, unlike in the multi-type
        // adapter.
        drawableTextView.visibility = View.VISIBLE
        when (item.news_type_id) {
            "2" -> {
                //图集
                drawableTextView.setLeftDrawableIsSelect(R.drawable.small_tupian_icon, R.color.white)
                // Example: news_image_count 12 gives "12张".
                drawableTextView.text = item.news_image_count.toString() + "张"
            }
            "3" -> {
                //视频
                drawableTextView.setLeftDrawableIsSelect(R.drawable.video_small_icon, R.color.white)
                drawableTextView.text = TimeUtil.getDateToString(item.news_video_length)
            }
            "6" -> {
                //音频
                drawableTextView.setLeftDrawableIsSelect(R.drawable.small_yinpin_icon, R.color.white)
                drawableTextView.text = TimeUtil.getDateToString(item.news_video_length)
            }
            else ->  drawableTextView.visibility = View.GONE
        }
    }
}
