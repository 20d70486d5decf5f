/*
 * Binds NewsListRes items to the news list row. Each convert call fills the title, a type badge,
 * the publish time and a rounded thumbnail on a recycled holder. When project_mark is 1, the title
 * is built by SpannableStringUtil with an inline icon. isShowJBPic uses news_type_id to decide
 * whether the thumbnail and badge are shown and what the badge text is. Rows are reused, so every
 * branch sets each view it touches again rather than keeping what an earlier item left behind.
 */
package com.jalromex.module_base.adapters

import android.text.TextUtils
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

import kotlin.Pair

//图文列表适配器
class JzZtListNewStyle1Adapter : BaseQuickAdapter<NewsListRes, BaseViewHolder>(R.layout.item_news_layout) {

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        createLeftArticleRightPic(holder, item)
    }

    /**
     * 左边标题右边图片
     */
    private fun createLeftArticleRightPic(holder: BaseViewHolder, item: NewsListRes) {
        val tv_title = holder.getView<TextView>(R.id.tv_title)
        val iv_pic = holder.getView<ImageView>(R.id.iv_pic)
        val draw_tv_view = holder.getView<DrawableTextView>(R.id.draw_tv_view)
        //project_mark 0：正常 1：专题
        if (item.project_mark == 1) {
            // A null title falls through the elvis to clear tv_title, so a reused row keeps no old
            // title.
            item.title?.let { title ->
                SpannableStringUtil.instance.setImageToText(
                    context,
                    tv_title,
                    title,
                    R.drawable.zhuanti_icon, Pair(0, 1)
                )
            } ?: tv_title.setText("")
        } else {
            tv_title.setText(item.title)
        }
        isShowJBPic(item, iv_pic, draw_tv_view)
        val tv_time = holder.getView<TextView>(R.id.tv_time)
        // created_at is turned into text and parsed as a Long. If parsing or formatting throws,
        // the raw text is shown. A null created_at clears tv_time.
        var time: String?
        if (item.created_at != null) {
            time = item.created_at
            // Example: a created_at of "abc" makes Long.valueOf throw NumberFormatException. time
            // keeps the value "abc", and that text is shown. The same happens if getSessionTime
            // throws.
            try {
                time = TimeUtil.getSessionTime(java.lang.Long.valueOf(time))
                tv_time.setText(time)
            } catch (e: Exception) {
                e.printStackTrace()
                tv_time.setText(time)
            }

        } else {
            tv_time.setText("")
        }
        // The thumbnail loads for every type, including rows where iv_pic is GONE. The corner
        // radius is 6f passed through DensityUtil.dp2px.
        GlideUtil.getInstance()
            .loadRoundImage(iv_pic, item.thumbnail, DensityUtil.dp2px(context, 6f))
    }

    /**
     * 按 news_type_id 显示图片张数、视频或音频时长角标
     */
    private fun isShowJBPic(
        item: NewsListRes,
        iv_pic: ImageView,
        draw_tv_view: DrawableTextView
    ) {
        // The badge is reset to visible first, since a reused row may have been hidden by the else
        // branch for an earlier item.
        draw_tv_view.visibility = View.VISIBLE
        // "1" and "2" show the image count, so a count of 3 gives "3张". "3" and "6" format
        // news_video_length. Other ids show iv_pic and hide the badge.
        when (item.news_type_id) {
            "1", "2" -> {
                // Only the image types hide the picture, and only when thumbnail is null or empty.
                // Video, audio and other types always show it.
                if (TextUtils.isEmpty(item.thumbnail)) {
                    iv_pic.setVisibility(View.GONE)
                } else {
                    iv_pic.setVisibility(View.VISIBLE)
                }
                draw_tv_view.setLeftDrawableIsSelect(R.drawable.small_tupian_icon, R.color.white)
                draw_tv_view.setText(item.news_image_count.toString() + "张")
            }
            "3" -> {
                iv_pic.setVisibility(View.VISIBLE)
                draw_tv_view.setLeftDrawableIsSelect(R.drawable.video_small_icon, R.color.white)
                draw_tv_view.setText(TimeUtil.getDateToString(item.news_video_length))
            }
            "6" -> {
                iv_pic.setVisibility(View.VISIBLE)
                draw_tv_view.setLeftDrawableIsSelect(R.drawable.small_yinpin_icon, R.color.white)
                draw_tv_view.setText(TimeUtil.getDateToString(item.news_video_length))
            }
            else -> {
                iv_pic.setVisibility(View.VISIBLE)
                draw_tv_view.visibility = View.GONE
            }
        }
    }
}
