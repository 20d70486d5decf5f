/*
 * Shows locally stored collected items in two layouts, a text-only row and a picture row, chosen
 * by itemType. Every bind sets two click targets: the whole row and the delete icon. Both forward
 * a tag string, the holder's current adapter position and the item to the listener passed to the
 * constructor. Time text is parsed as a number when possible and shown raw otherwise. The media
 * badge is chosen from newsType against the Collect constants.
 */
package com.jalromex.module_base.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalromex.module_base.R
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.SpannableStringUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.entity.MultipleItem
import com.jalromex.module_base.widget.DrawableTextView

/**
 * The listener is required and non-null, so every click reaches it without a null check.
 */
class MyCollectLocalAdapter(listener: OnItemChildListener) : BaseMultiItemQuickAdapter<NewsListRes, BaseViewHolder>(null) {

    private var mOnItemChildClickListener: OnItemChildListener =
        listener

    init {
        addItemType(MultipleItem.NEWS_ARTICLE, R.layout.item_collect_news_no_pic_layout)
        addItemType(MultipleItem.NEWS_LEFT_ARTICLE_RIGHT_PIC, R.layout.item_collect_news_layout)
    }

    interface OnItemChildListener {
        /**
         * 子控件点击事件
         * @param id 什么控件
         * @param position postion
         */
        fun onItemClickListener(id: String, position: Int, item: NewsListRes)
    }

    /**
     * Both click listeners are set again on each bind, replacing the ones left from the item this
     * holder showed before.
     */
    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        val cs_collect_parent = holder.getView<ConstraintLayout>(R.id.cs_collect_parent)
        cs_collect_parent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnItemChildClickListener.onItemClickListener(
                    "cs_collect_parent",
                    holder.adapterPosition,
                    item
                )
            }
        })
        // The "iv_delete" tag lets the receiver tell a delete tap from a row tap, using the same
        // callback.
        val iv_delete = holder.getView<ImageView>(R.id.iv_delete)
        iv_delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnItemChildClickListener.onItemClickListener("iv_delete", holder.adapterPosition, item)
            }
        })
        when (item.itemType) {
            MultipleItem.NEWS_ARTICLE -> { //无图 左标题 右时间
                val content = holder.getView<TextView>(R.id.tv_content)
                val tvTime = holder.getView<TextView>(R.id.tv_time)
                content.text = item.title
                // A numeric created_at is formatted by getSessionTime. Text such as "abc" makes
                // toLong throw, and the raw string is shown instead. A null value sets empty text,
                // which clears time left over from a reused view.
                item.created_at?.let {created_at->
                    try {
                        tvTime.text = TimeUtil.getSessionTime(created_at.toLong())
                    }catch (e:Exception){
                        e.printStackTrace()
                        //当前的时间不用转换直接显示就可以
                        tvTime.text = created_at
                    }
                } ?: tvTime.setText("")
            }
            MultipleItem.NEWS_LEFT_ARTICLE_RIGHT_PIC -> {//左图 右标题 右底部视频icon和时间
                createLeftArticleRightPic(holder, item)
            }
        }
    }
    /**创建左图右文*/
    private fun createLeftArticleRightPic(holder: BaseViewHolder, item: NewsListRes) {
        val title = holder.getView<TextView>(R.id.tv_title)
        val image = holder.getView<ImageView>(R.id.iv_pic)
        val drawTvView = holder.getView<DrawableTextView>(R.id.draw_tv_view)
        // With project_mark 1 but a null title, the text is set empty rather than left from the
        // previous bind.
        if (item.project_mark==1){
            item.title?.let {
                SpannableStringUtil.instance.setImageToText(context,title,it,
                    R.drawable.zhuanti_icon,Pair(0,1))
            } ?: title.setText("")
        }else{
            title.text = item.title
        }
        isShowJBPic(item, drawTvView)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        // This uses the same fallback as the text-only row, but without printing the stack trace.
        item.created_at?.let { created_at->
            try {
                tvTime.text = TimeUtil.getSessionTime(created_at.toLong())
            }catch (e:Exception){
                //当前的时间不用转换直接显示就可以
                tvTime.text = created_at
            }
        } ?: tvTime.setText("")
        // The thumbnail is loaded with 6dp rounded corners, converted to pixels.
        GlideUtil.getInstance().loadRoundImage(image, item.thumbnail, DensityUtil.dp2px(context, 6f))
    }
    /** 是否显示视频或图片icon*/
    private fun isShowJBPic(item: NewsListRes, drawTvView: DrawableTextView) {
        drawTvView.visibility = View.VISIBLE
        // This uses newsType with the Collect constants, not the news_type_id strings. Outer
        // content, live and unmatched types hide the badge, as articles do.
        when (item.newsType) {
            Collect.NEWS_VIDEO -> {//视频
                drawTvView.setLeftDrawableIsSelect(R.drawable.video_small_icon, R.color.white)
                drawTvView.text = TimeUtil.getDateToString(item.news_video_length)
            }
            Collect.NEWS_PIC-> {//图片
                drawTvView.setLeftDrawableIsSelect(R.drawable.small_tupian_icon, R.color.white)
                // The count comes from the size of the image list, unlike the news_image_count
                // field used by the other adapter.
                drawTvView.text = item.image.size.toString() + "张"
            }
            Collect.NEWS_OUTER_CONTENT ->{
                drawTvView.visibility = View.GONE
            }
            Collect.NEWS_ARTICLE ->{//文章
               drawTvView.visibility = View.GONE
            }
            // Audio items reuse news_video_length as their duration source.
            Collect.NEWS_RADIO -> {//音频
                drawTvView.setLeftDrawableIsSelect(R.drawable.small_yinpin_icon, R.color.white)
                drawTvView.text = TimeUtil.getDateToString(item.news_video_length)
            }
            Collect.NEWS_LIVE -> {
                drawTvView.visibility = View.GONE
            }
            else -> {
                drawTvView.visibility = View.GONE
            }
        }
    }

}
