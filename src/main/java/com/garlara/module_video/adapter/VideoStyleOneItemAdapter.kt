package com.garlara.module_video.adapter

import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlara.module_video.R
import com.garlara.module_video.widget.CenterContentDesignView
import com.garlara.module_video.widget.dy.MyVideoPlayer
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.dialog.ShareDialog
import com.jalromex.module_base.update.CollectUtil

/**
 * One full-screen short-video page per item: the player (started by the activity when the page is
 * selected) and the description with the collect button over it.
 */
class VideoStyleOneItemAdapter(data: ArrayList<NewsListRes>) :
    BaseQuickAdapter<NewsListRes, BaseViewHolder>(R.layout.item_video_style_one, data) {

    override fun convert(holder: BaseViewHolder, item: NewsListRes) {
        GlideUtil.getInstance().loadImage(holder.getView<MyVideoPlayer>(R.id.videoPlayer).posterImageView, item.thumbnail)
        val design = holder.getView<CenterContentDesignView>(R.id.centerContentDesign)
        design.setContent(item.description ?: "", item.created_at?.toLongOrNull()?.let { TimeUtil.getSessionTime(it) } ?: "")
        if (CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, item)) design.follow() else design.unFollow()
        design.setListener(object : CenterContentDesignView.CallBackListener {
            override fun followListener(isFollow: Boolean) {
                // Collected short videos are kept as videos marked 1, which the collect list opens here again.
                item.isSmallVideo = 1
                CollectUtil.getInstance().saveAndCancel(Collect.NEWS_VIDEO, item)
            }

            override fun shareListener() {
                ShareDialog.show((context as FragmentActivity).supportFragmentManager, item.news_movie_uir?.firstOrNull()?.file,
                    item.title, item.thumbnail, item.description, isSelectCollect = design.getFollow())
            }
        })
    }
}
