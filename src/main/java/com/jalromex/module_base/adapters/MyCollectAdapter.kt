/*
 * Shows a user's collected news items in four layouts. The layouts are registered in init by
 * itemType, and convert picks a builder for each item by that same itemType. Any layout whose item
 * has project_mark 1 gets its title drawn through SpannableStringUtil with the topic icon.
 * Otherwise the title is plain text. The big-topic layout inflates one child row per
 * Special.SpecialData into its container. Taps on those rows go to the listener set through
 * setZtChildArticleItemListener, and taps are dropped while no listener is set.
 */
package com.jalromex.module_base.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalromex.module_base.R
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.Special
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.SpannableStringUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.entity.MultipleItem
import com.jalromex.module_base.widget.DrawableTextView

class MyCollectAdapter : BaseMultiItemQuickAdapter<NewsListRes, BaseViewHolder>(null) {

    /**
     * Each itemType constant is tied to one layout here, and convert has a branch for exactly
     * these four.
     */
    init {
        addItemType(MultipleItem.NEWS_ARTICLE, R.layout.item_news_no_pic_layout)
        addItemType(MultipleItem.NEWS_LEFT_ARTICLE_RIGHT_PIC, R.layout.item_news_layout)
        addItemType(MultipleItem.NEWS_TOP_ARTICLE_BOTTOM_PIC, R.layout.item_news_top_article_bottom_pic)
        addItemType(MultipleItem.NEWS_ZT_THREE_ITEM, R.layout.item_news_big_zt)
    }
    /**
     * This is null until setZtChildArticleItemListener is called, and child-row clicks check it at
     * tap time.
     */
    private var listener: ZtChildArticleItemListener?=null

    interface ZtChildArticleItemListener{
        fun callBackListener(id:String,item: Special.SpecialData)
    }

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        when (item.itemType) {
            MultipleItem.NEWS_ARTICLE -> { //无图文章
                val content = holder.getView<TextView>(R.id.tv_content)
                val tvTime = holder.getView<TextView>(R.id.tv_time)
                // created_at must hold whole-number text, because toLong is called here without a
                // catch. When it is null, the time view is not touched.
                item.created_at?.let {
                    tvTime.text = TimeUtil.getSessionTime(it.toLong())
                }
                // When project_mark is 1, the title goes through setImageToText with zhuanti_icon
                // and the range Pair(0,1), and a null title leaves the view unchanged. Any other
                // mark value shows the title as plain text.
                if (item.project_mark==1){
                    item.title?.let {
                        SpannableStringUtil.instance.setImageToText(context,content,it,
                            R.drawable.zhuanti_icon,Pair(0,1))
                    }
                }else{
                    content.text = item.title
                }
            }
            MultipleItem.NEWS_TOP_ARTICLE_BOTTOM_PIC -> { //置顶文章
                createTopArticleBottomPic(holder, item)
            }
            MultipleItem.NEWS_LEFT_ARTICLE_RIGHT_PIC -> { //左图右文
                createLeftArticleRightPic(holder, item)
            }
            MultipleItem.NEWS_ZT_THREE_ITEM ->{ //大专题三级
                createZtThreeItemData(holder,item)
            }


        }
    }

    private fun createLeftArticleRightPic(holder: BaseViewHolder, item: NewsListRes) {
        val title = holder.getView<TextView>(R.id.tv_title)
        val image = holder.getView<ImageView>(R.id.iv_pic)
        val drawTvView = holder.getView<DrawableTextView>(R.id.draw_tv_view)
        if (item.project_mark==1){
            item.title?.let {
                SpannableStringUtil.instance.setImageToText(context,title,it,
                    R.drawable.zhuanti_icon,Pair(0,1))
            }
        }else{
            title.text = item.title
        }
        isShowJBPic(item, drawTvView)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        item.created_at?.let {
            tvTime.text = TimeUtil.getSessionTime(it.toLong())
        }
        // Rounds the corners by 6dp, converted to pixels for the current screen density.
        GlideUtil.getInstance()
            .loadRoundImage(image, item.thumbnail, DensityUtil.dp2px(context, 6f))
    }

    /**创建置顶文章*/
    private fun createTopArticleBottomPic(holder: BaseViewHolder, item: NewsListRes) {
        val title = holder.getView<TextView>(R.id.tv_title)
        val image = holder.getView<ImageView>(R.id.iv_pic)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val drawTvView = holder.getView<DrawableTextView>(R.id.draw_tv_view)
        if (item.project_mark==1){
            item.title?.let {
                SpannableStringUtil.instance.setImageToText(context,title,it,
                    R.drawable.zhuanti_icon,Pair(0,1))
            }
        }else{
            title.text = item.title
        }
        val iv_play = holder.getView<ImageView>(R.id.iv_play)
        // TextUtils.equals accepts a null news_type_id, so a null value hides the play icon
        // instead of throwing.
        if (TextUtils.equals(item.news_type_id, "3")) {
            iv_play.visibility = View.VISIBLE
        } else {
            iv_play.visibility = View.GONE
        }
        isShowJBPic(item, drawTvView)
        // This layout loads the shuffling image, while the left-picture layout loads thumbnail.
        GlideUtil.getInstance()
            .loadRoundImage(image, item.shuffling, DensityUtil.dp2px(context, 6f))
        item.created_at?.let {
            tvTime.text = TimeUtil.getSessionTime(it.toLong())
        }
    }

    /** 是否显示视频或图片icon*/
    private fun isShowJBPic(item: NewsListRes, drawTvView: DrawableTextView) {
        // The badge is made visible first and hidden only in the else branch, so a recycled view
        // always ends up in the right state.
        drawTvView.visibility = View.VISIBLE
        // Types "3" and "7" show the video icon with a duration, "6" shows the audio icon with a
        // duration, and "2" shows the image count plus "张". A null or any other value hides the
        // badge.
        when (item.news_type_id) {
            "3" -> {//视频
                drawTvView.setLeftDrawableIsSelect(R.drawable.video_small_icon, R.color.white)
                drawTvView.text = TimeUtil.getDateToString(item.news_video_length)
            }
            "2" -> {//图片
                drawTvView.setLeftDrawableIsSelect(R.drawable.small_tupian_icon, R.color.white)
                drawTvView.text = item.news_image_count.toString() + "张"
            }
            "6" -> {//音频
                drawTvView.setLeftDrawableIsSelect(R.drawable.small_yinpin_icon, R.color.white)
                drawTvView.text = TimeUtil.getDateToString(item.news_video_length)
            }
            "7" -> {//视频
                drawTvView.setLeftDrawableIsSelect(R.drawable.video_small_icon, R.color.white)
                drawTvView.text = TimeUtil.getDateToString(item.news_video_length)
            }
            else -> {
                drawTvView.visibility = View.GONE
            }

        }
    }

    /**创建大专题三级数据*/
    private fun createZtThreeItemData(helper: BaseViewHolder, item: NewsListRes) {
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        val special = item.special
        val ll_container = helper.getView<LinearLayout>(R.id.container)
        // A null special skips the whole block, so the title, banner and child rows are left as
        // they were.
        special?.run {
            title?.let {
                SpannableStringUtil.instance.setImageToText(context,tv_title,it,
                    R.drawable.zhuanti_icon,Pair(0,1))
            }
            GlideUtil.getInstance().loadRoundImage(iv_pic, banner, DensityUtil.dp2px(context, 6f))
            // The container is cleared before child rows are added, because views are reused. For
            // example, a container that held 3 rows and is rebound to 2 data entries shows 2 rows,
            // not 5.
            ll_container.removeAllViews()
            data?.let {
                it.forEachIndexed { _, specialData ->
                    val view =
                        LayoutInflater.from(context).inflate(R.layout.item_child_zt_text, ll_container,false)
                    val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = specialData.title
                    val ll_parent = view.findViewById<LinearLayout>(R.id.ll_parent)
                    // Each row's click captures its own specialData and reads the adapter's
                    // listener only when tapped. A listener set after binding therefore still
                    // receives clicks.
                    ll_parent.setOnClickListener {
                        val id = specialData.id
                        this@MyCollectAdapter.listener?.let {listener->
                            listener.callBackListener(id,specialData)
                        }
                    }
                    ll_container.addView(view)
                }
            }
        }

    }


    /**
     * Replaces any earlier listener, and rows already on screen use the new one on their next tap.
     */
    fun setZtChildArticleItemListener(listener: ZtChildArticleItemListener){
        this.listener = listener
    }

}
