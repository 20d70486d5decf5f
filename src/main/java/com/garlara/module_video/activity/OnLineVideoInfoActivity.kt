/*
 * Shows an online course video page: it reads an "id" extra, asks the API for the course's video
 * info and recommended news, and fills a lesson list, a player, an HTML body and a favourite
 * button. initChildView wires the views and calls getData; getData's success callback stores the
 * entity in info, builds newsListRes through isCollect, then fills the adapter and starts the
 * first lesson. The favourite button and lesson clicks depend on that state, so they do nothing
 * useful before a successful load. onReTryRefresh and onNewIntent repeat getData with the stored
 * news_id.
 */
package com.garlara.module_video.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlara.module_video.R
import com.garlara.module_video.adapter.OnLineVideoInfoAdapter
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.VideoInfoEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.html.HtmlUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_base.video.BaseVideoActivity
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import com.jalromex.module_base.widget.DrawableTextView
import com.jalromex.module_base.widget.RecommendNewsView
import com.jalromex.module_base.widget.SpaceItemDecoration
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class OnLineVideoInfoActivity : BaseVideoActivity() {
    /**
     * Latest loaded entity, null until the first successful response; lesson clicks use its
     * thumbnail for playback.
     */
    private var info: VideoInfoEntity? = null
    private var onLineAdapter: OnLineVideoInfoAdapter? = null
    /**
     * Favourite state shown on the button, first read from CollectUtil in isCollect and then
     * flipped locally on each click without re-querying storage.
     */
    private var isMyCollect: Boolean = false
    private var dtv_collect: DrawableTextView? = null
    private var recommendNewsView: RecommendNewsView? = null
    /**
     * Favourite record built by isCollect; while it is null the button click changes nothing.
     */
    private var newsListRes: NewsListRes? = null
    override fun getInflaterChildView(): Int {
        return R.layout.activity_on_line_video_info
    }

    override fun initChildView(viewG: View) {
        onLineAdapter = OnLineVideoInfoAdapter()
        val recyclerView = viewG.findViewById<RecyclerView>(R.id.recyclerView)
        dtv_collect = viewG.findViewById(R.id.dtv_collect_online)
        recommendNewsView = viewG.findViewById(R.id.recommendNewsView)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(this, 2f)))
        recyclerView.adapter = onLineAdapter
        // If the extra is missing, news_id stays null and no request is made.
        news_id = intent.getStringExtra("id")
        news_id?.let { getData(it) }
        // The icon and label are switched before saveAndCancel is called with the same record, so
        // the UI reflects the intended state even though storage is not read back.
        dtv_collect?.setOnClickListener {
            val res = newsListRes
            if (res != null) {
                isMyCollect = !isMyCollect
                if (isMyCollect) {
                    dtv_collect?.setLeftDrawableIsSelect(
                        com.jalromex.module_base.R.drawable.sc_icon_1,
                        com.jalromex.module_base.R.color.clo_434343
                    )
                    dtv_collect?.text = "已收藏"
                } else {
                    dtv_collect?.setLeftDrawableIsSelect(
                        com.jalromex.module_base.R.drawable.sc_icon_3,
                        com.jalromex.module_base.R.color.clo_434343
                    )
                    dtv_collect?.text = "收藏"
                }
                CollectUtil.getInstance().saveAndCancel(Collect.NEWS_VIDEO, res)
            }
        }
        // Playback is skipped until info is loaded, but the adapter selection still moves to the
        // tapped row.
        onLineAdapter?.setOnItemClickListener { adapter, view, position ->
            val movie = adapter.data[position] as VideoInfoEntity.Movie
            if (info != null) {
                setVideoInfo(movie.transcoding, movie.describe, info?.thumbnail, movie.file)
            }
            onLineAdapter?.setSelect(position)
        }


    }

    /**
     * Each call, from init, retry or a new intent, registers a fresh recommendation listener and a
     * fresh observer for the video info request.
     */
    fun getData(id: String) {
        recommendNewsView?.getData(id, this, true, object :
            RecommendNewsView.ItemClickNewsListener {
            override fun onClickCallBack(position: Int, item: NewsListRes) {
                // Dispatches on the string type id; "4" and any unlisted value do nothing, and
                // "11" only navigates when catid is non-null.
                when (item.news_type_id) {
                    "1" -> {
                        //文章
                        RouterUtil.launchArticleInfo(item.id)
                    }
                    "2" -> {
                        //图片
                        ImageUtil.imageBrowser(this@OnLineVideoInfoActivity, 0, item.id)
                    }
                    "3" -> {
                        //3点播
                        startActivity(
                            Intent(
                                this@OnLineVideoInfoActivity,
                                NewsVideoInfoActivity::class.java
                            ).putExtra("id", item.id)
                        )
                    }
                    "4" -> {
                        //类型4不跳转
                    }
                    "5" -> {
                        startActivity(
                            Intent(
                                this@OnLineVideoInfoActivity,
                                JzLiveActivity::class.java
                            ).putExtra("id", item.id)
                        )

                    }
                    "6" -> {
                        //6电台
                        RouterUtil.launchRadioInfo(item.catid, 1)
                    }
                    "7" -> {
                        //小视频
                        RouterUtil.launchSmallVideoInfo(item)
                    }
                    "11" -> {
                        item.catid?.let { RouterUtil.launchSpecialInfo(it) }
                    }
                }
            }
        })
        // The request carries the app version and the course id; the observer is bound to this
        // activity's lifecycle.
        ApiUtil.getJkProjectApi().getVideoInfo(
            BaseApplication.getInstance().version, id
        ).observe(this, BaseObserver(
            object : BaseObserverCallBack<ApiResponse<VideoInfoEntity>>() {
                override fun onSuccess(data: ApiResponse<VideoInfoEntity>) {
                    hideLoading()
                    info = data.data as VideoInfoEntity
                    // An empty id counts as no content: the empty view and server message are
                    // shown and the return also skips the web view and title below.
                    if (TextUtils.isEmpty(info?.id)) {
                        setEmptyView(true)
                        ToasUtil.showTextToas(data.message)
                        return
                    } else {
                        setEmptyView(false)
                        //收藏
                        info?.let { isCollect(it) }
                        isShowVideoView(true)
                        val movie = info?.movie
                        var firstMovie = VideoInfoEntity.Movie()
                        if (movie != null) {
                            if (movie.size > 0) {
                                // The loop always breaks after index 0, so it only copies
                                // movie[0]; with three lessons, firstMovie becomes the first of
                                // them.
                                for (i in 0 until movie.size) {
                                    if (i == 0) {
                                        firstMovie = movie[i]
                                    }
                                    break
                                }
                            }
                            if (movie.size > 0) {
                                // An empty lesson list leaves whatever the adapter held before.
                                onLineAdapter?.setNewInstance(movie)
                            }
                            // The first lesson is only handed to the player when it has a
                            // transcoding value.
                            if (firstMovie.transcoding != null) {
                                setVideoInfo(
                                    firstMovie.transcoding,
                                    firstMovie.describe,
                                    info?.thumbnail,
                                    firstMovie.file
                                )
                            }
                            // With author "A" and three lessons this reads "A / 3节课"; when movie
                            // is null the label is left unchanged.
                            findViewById<TextView>(R.id.tv_course_).text =
                                "${info?.author} / ${movie.size}节课"
                        }
                    }
                    // Reached only after a non-empty id, so the body and title show the loaded
                    // entity.
                    HtmlUtil.initWebView(findViewById(R.id.webView), info?.content)
                    findViewById<TextView>(R.id.tv_title).text = info?.title

                }

                override fun onFail(msg: String?) {
                    super.onFail(msg)
                    // After the base handling, the failure message is shown on the empty view.
                    setEmptyMessage(msg)
                }


            }))
    }

    /**
     * Retry reuses the id from the last intent.
     */
    override fun onReTryRefresh() {
        news_id?.let { getData(it) }
    }

    /**
     * Builds a smaller NewsListRes than isCollect does: movie_blankurl is set to an empty list,
     * and the video length is copied only from the first lesson when one exists.
     */
    fun changeEntity(entity: VideoInfoEntity): NewsListRes {
        var newsListRes = NewsListRes()
        newsListRes.content = entity.content
        newsListRes.author = entity.author
        newsListRes.title = entity.title
        newsListRes.id = entity.id
        newsListRes.created_at = entity.created_at
        newsListRes.thumbnail = entity.thumbnail
        newsListRes.movie_blankurl = ArrayList()
        val movieList = entity.movie
        if (movieList != null && movieList.size > 0) {
            val movie = movieList[0]
            newsListRes.news_video_length = movie.video_length
        }
        return newsListRes
    }

    /**
     * Replaces newsListRes on every successful load, asks CollectUtil whether that record is
     * already saved under Collect.NEWS_VIDEO, then makes the button visible with the matching icon
     * and label; the record includes the first lesson's video length when the list is non-empty.
     */
    fun isCollect(entity: VideoInfoEntity) {
        newsListRes = NewsListRes()
        newsListRes?.let {
            it.id = entity.id
            it.islink = entity.islink
            it.created_at = entity.created_at
            it.author = entity.author
            it.content = entity.content
            it.thumbnail = entity.thumbnail
            it.click_number = entity.click_number
            it.copyfrom = entity.copyfrom
            it.title = entity.title
            it.isSmallVideo = 2
            val movieList = entity.movie
            if (movieList != null && movieList.size > 0) {
                val movie = movieList[0]
                it.news_video_length = movie.video_length
            }
            isMyCollect = CollectUtil.getInstance()
                .isSave(Collect.NEWS_VIDEO, it)
            dtv_collect?.setVisibility(View.VISIBLE)
            if (isMyCollect) {
                dtv_collect?.setLeftDrawableIsSelect(
                    com.jalromex.module_base.R.drawable.sc_icon_1,
                    com.jalromex.module_base.R.color.clo_434343
                )
                dtv_collect?.setText("已收藏")
            } else {
                dtv_collect?.setLeftDrawableIsSelect(
                    com.jalromex.module_base.R.drawable.sc_icon_3,
                    com.jalromex.module_base.R.color.clo_434343
                )
                dtv_collect?.setText("收藏")
            }
        }
    }

    /**
     * Reuses this activity for a new course id: the scroll position is reset to the top before the
     * reload.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        findViewById<NestedScrollView>(R.id.scrollView).scrollY = 0
        // The !! throws if the new intent or its id extra is null, instead of skipping the reload.
        news_id = intent?.getStringExtra("id")!!
        news_id?.let { getData(it) }
    }
}
