/*
 * Binds news list entries into a RecyclerView, choosing one of four row layouts from each entry's
 * itemType. convert reads the type and either fills the plain text row inline or passes the holder
 * to one of three builder methods. The two picture layouts share isShowJBPic for the corner badge.
 * Rows with project_mark equal to 1 get their title drawn through SpannableStringUtil with an icon
 * instead of plain text. The topic layout inflates one child row per entry in special.data, and
 * taps on those rows go to the listener registered through setZtChildArticleItemListener.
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
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.SpannableStringUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.entity.MultipleItem
import com.jalromex.module_base.widget.DrawableTextView

class MyRecommendAdapter :
    BaseMultiItemQuickAdapter<NewsListRes, BaseViewHolder>(null) {

    /**
     * Null until setZtChildArticleItemListener is called. It is read when a row is tapped, not
     * when it is bound, so rows bound earlier still reach a listener set later, and taps do
     * nothing while it is null.
     */
    private var listener:ZtChildArticleItemListener?=null


    /**
     * Each itemType constant is tied to one layout here, and convert must only look up view ids
     * that exist in the layout of the matching type.
     */
    init {
        addItemType(MultipleItem.NEWS_ARTICLE, R.layout.item_news_no_pic_layout)
        addItemType(MultipleItem.NEWS_LEFT_ARTICLE_RIGHT_PIC, R.layout.item_news_layout)
        addItemType(MultipleItem.NEWS_TOP_ARTICLE_BOTTOM_PIC, R.layout.item_news_top_article_bottom_pic)
        addItemType(MultipleItem.NEWS_ZT_THREE_ITEM, R.layout.item_news_big_zt)
    }

    override fun convert(helper: BaseViewHolder, item: NewsListRes) {
        // Only these four types are handled; the first is bound inline and the other three by the
        // builder methods below.
        when (item.itemType) {
            MultipleItem.NEWS_ARTICLE -> {
                val tvTitle = helper.getView<TextView>(R.id.tv_content)
                val tvTime = helper.getView<TextView>(R.id.tv_time)
                // created_at is converted to Long and turned into display text by
                // TimeUtil.getSessionTime; when it is null the time view is left as it was.
                item.created_at?.let { createdAt ->
                    tvTime.text = TimeUtil.getSessionTime(createdAt.toLong())
                }
                // Any project_mark other than 1, including null, shows the raw title; a value of 1
                // sends a non-null title through SpannableStringUtil with the zhuanti_icon
                // drawable.
                if (item.project_mark != 1){
                    tvTitle.text = item.title
                }else{
                    item.title?.let { title ->
                        SpannableStringUtil.instance.setImageToText(
                            context,
                            tvTitle,
                            title,
                            R.drawable.zhuanti_icon,
                            Pair(0, 1)
                        )
                    }
                }
            }
            MultipleItem.NEWS_LEFT_ARTICLE_RIGHT_PIC -> createLeftArticleRightPic(helper,item)
            MultipleItem.NEWS_TOP_ARTICLE_BOTTOM_PIC -> createTopArticleBottomPic(helper,item)
            MultipleItem.NEWS_ZT_THREE_ITEM -> createZtThreeItemData(helper,item)
        }
    }

    private fun createLeftArticleRightPic(helper: BaseViewHolder, item: NewsListRes) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        val drawableTextView = helper.getView<DrawableTextView>(R.id.draw_tv_view)
        if (item.project_mark != 1){
            tvTitle.text = item.title
        }else{
            item.title?.let { title ->
                SpannableStringUtil.instance.setImageToText(context, tvTitle, title, R.drawable.zhuanti_icon, Pair(0, 1))
            }
        }
        // The badge view's visibility and content depend only on news_type_id, not on the layout
        // type.
        isShowJBPic(item, drawableTextView)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        item.created_at?.let { createdAt ->
            tvTime.text = TimeUtil.getSessionTime(createdAt.toLong())
        }
        // This layout loads thumbnail, while the top-title layout loads shuffling; 6 dp is
        // converted to pixels for the corner radius.
        GlideUtil.getInstance().loadRoundImage(ivPic, item.thumbnail, DensityUtil.dp2px(context, 6f))
    }


    /**
     * 上标题，下图片布局
     */
    private fun  createTopArticleBottomPic(helper: BaseViewHolder, item: NewsListRes) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val ivPic = helper.getView<ImageView>(R.id.iv_pic)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val drawableTextView = helper.getView<DrawableTextView>(R.id.draw_tv_view)
        if (item.project_mark != 1){
            tvTitle.text = item.title
        }else{
            item.title?.let { title ->
                SpannableStringUtil.instance.setImageToText(context, tvTitle, title, R.drawable.zhuanti_icon, Pair(0, 1))
            }
        }
        val ivPlay = helper.getView<ImageView>(R.id.iv_play)
        // TextUtils.equals accepts a null news_type_id and returns false for it, so the play icon
        // is hidden in that case.
        if (TextUtils.equals(item.news_type_id, "3")) {
            ivPlay.visibility = View.VISIBLE
        } else {
            ivPlay.visibility = View.GONE
        }
        isShowJBPic(item, drawableTextView)
        GlideUtil.getInstance().loadRoundImage(ivPic, item.shuffling, DensityUtil.dp2px(context, 6f))
        item.created_at?.let { createdAt ->
            tvTime.text = TimeUtil.getSessionTime(createdAt.toLong())
        }
    }

    /**
     * 是否显示角标图片
     */
    private fun isShowJBPic(item: NewsListRes, drawableTextView: DrawableTextView) {
        // Reset to visible first because a reused holder may still be GONE from an earlier item
        // that fell into the else branch.
        drawableTextView.visibility = View.VISIBLE
        // Example: news_type_id "2" with news_image_count 5 shows "5张". "3" and "7" share one case
        // here, and any other value, including null, hides the badge.
        when (item.news_type_id) {
            "2" -> {
                //图集
                drawableTextView.setLeftDrawableIsSelect(R.drawable.small_tupian_icon, R.color.white)
                drawableTextView.text = item.news_image_count.toString() + "张"
            }
            "3", "7" -> {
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

    /**
     * 大专题3个item布局
     */
    private fun createZtThreeItemData(helper: BaseViewHolder, item: NewsListRes) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val img = helper.getView<ImageView>(R.id.iv_pic)
        val container = helper.getView<LinearLayout>(R.id.container)
        item.special?.let {special->
            special.title?.let { title ->
                SpannableStringUtil.instance.setImageToText(context, tvTitle, title, R.drawable.zhuanti_icon, Pair(0, 1))
            }
            GlideUtil.getInstance().loadRoundImage(img, special.banner, DensityUtil.dp2px(context, 6f))
            //添加专题子条目
            val ztList = special.data
            // Holders are reused, so child rows from the previous binding are removed before new
            // ones are added; without this, rows would pile up each time the holder is rebound.
            container.removeAllViews()
            if (ztList != null) {
                for (ztBean in ztList) {
                    // Inflating with the container as parent but attachToRoot false gives the
                    // child the container's layout params; addView below attaches it.
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_child_zt_text, container, false)
                    val itemTvTitle = view.findViewById<TextView>(R.id.tv_title)
                    itemTvTitle.text = ztBean.title
                    val llParent = view.findViewById<LinearLayout>(R.id.ll_parent)
                    // The click handler captures this ztBean, so each row reports its own id.
                    llParent.setOnClickListener {
                        listener?.callBackListener(ztBean.id)
                    }
                    container.addView(view)
                }
            }
        }
    }


    interface ZtChildArticleItemListener{
        fun callBackListener(id:String)
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setZtChildArticleItemListener(listener: ZtChildArticleItemListener){
        this.listener = listener
    }

}
