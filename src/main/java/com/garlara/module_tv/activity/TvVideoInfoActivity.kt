/*
 * Shows a TV news video detail screen. It reads a news id from the launching intent, asks GetNet
 * for that news record and RecommendNewsView for related items, then fills the player, the title,
 * the author, an HTML body, a programme list and a collect toggle. initChildView binds the views
 * before getData runs, because the network callbacks write straight into those views. newsInfo and
 * isMyCollect hold state shared by the loaded data, the programme row taps and the collect button.
 * onNewIntent reuses the same activity to load another id.
 */
package com.garlara.module_tv.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlara.module_tv.R
import com.garlara.module_tv.adapter.TvVideoInfoAdapter
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.html.HtmlUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.publicNet.GetNet
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_base.video.BaseVideoActivity
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import com.jalromex.module_base.widget.DrawableTextView
import com.jalromex.module_base.widget.RecommendNewsView
import com.jalromex.module_network.bean.ApiResponse

class TvVideoInfoActivity : BaseVideoActivity() {
    private var tv_title: TextView? = null
    private var tv_tips: TextView? = null
    private var tv_desc: TextView? = null
    private var dtv_collect: DrawableTextView? = null
    private var iv_wx: ImageView? = null
    private var iv_pyq: ImageView? = null
    private var iv_sina: ImageView? = null
    private var scrollView: NestedScrollView? = null
    private var recommendNewsView: RecommendNewsView? = null
    private val programmeAdapter = TvVideoInfoAdapter()

    override fun getInflaterChildView(): Int {
        return R.layout.activity_child_tv_video_style1_info
    }

    override fun initChildView(viewG: View) {
        tv_title = viewG.findViewById(R.id.tv_title)
        tv_tips = viewG.findViewById(R.id.tv_tips)
        tv_desc = viewG.findViewById(R.id.tv_desc)
        dtv_collect = viewG.findViewById(R.id.dtv_collect)
        iv_wx = viewG.findViewById(R.id.iv_wx)
        iv_pyq = viewG.findViewById(R.id.iv_pyq)
        iv_sina = viewG.findViewById(R.id.iv_sina)
        scrollView = viewG.findViewById(R.id.scrollView)
        recommendNewsView = viewG.findViewById(R.id.recommendNewsView)
        viewG.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        viewG.findViewById<RecyclerView>(R.id.recyclerView).adapter = programmeAdapter
        // The tapped position indexes back into the stored newsInfo programme list. Before any
        // data has loaded, newsInfo is null and the tap does nothing.
        programmeAdapter.setOnItemClickListener { _, _, position ->
            newsInfo?.news_movie_uir?.get(position)?.run { setVideoInfo(transcoding, describe, newsInfo?.shuffling, file) }
        }
        // Click handlers are attached before any data arrives, so they read newsInfo at click time
        // rather than capturing it here.
        initDateView()
        news_id = intent.getStringExtra("id")
        getData(news_id)
    }

    /**
     * Reads the id from the current intent, which onNewIntent replaces, so a retry reloads the
     * most recently requested news.
     */
    override fun onReTryRefresh() {
        news_id = intent.getStringExtra("id")
        getData(news_id)
    }

    fun initDateView() {
        iv_wx?.run {
            this.setOnClickListener {

            }
        }
        iv_pyq?.run {
            this.setOnClickListener {

            }
        }
        iv_sina?.run {
            this.setOnClickListener {

            }
        }
        // Flips the local flag first and updates the icon and label to match. It then passes the
        // record to CollectUtil.saveAndCancel under the NEWS_VIDEO type. The drawables and labels
        // are the same pair that getNewsInfo uses to show the stored state.
        dtv_collect?.run {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    isMyCollect = !isMyCollect
                    if (isMyCollect) {
                        dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_1, R.color.clo_434343)
                        dtv_collect?.setText("已收藏")
                    } else {
                        dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_3, R.color.clo_434343)
                        dtv_collect?.setText("收藏")
                    }
                    CollectUtil.getInstance().saveAndCancel(Collect.NEWS_VIDEO, newsInfo!!)

                }
            })
        }
    }

    /**
     * Starts two independent requests, one for recommendations and one for the news itself, whose
     * callbacks may return in either order.
     */
    fun getData(id: String) {
        recommendNewsView?.getData(id, this, true, object : RecommendNewsView.ItemClickNewsListener {
            override fun onClickCallBack(position: Int, item: NewsListRes) {
                // Routes by the news_type_id string to the matching detail screen. Any type
                // without a branch of its own is ignored.
                when (item.news_type_id) {

                    "1" -> {
                        //新闻详情
                        RouterUtil.launchArticleInfo(item.id)
                    }
                    "2" -> {
                        //图集新闻
                        ImageUtil.imageBrowser(this@TvVideoInfoActivity, 0, item.id)
                    }
                    "3" -> {
                        //视频新闻
                        startActivity(Intent(this@TvVideoInfoActivity, NewsVideoInfoActivity::class.java).putExtra("id", item.id))
                       
                    }
                    "4" -> {
                    }
                    "5" -> {
                        //直播新闻
                        startActivity(Intent(this@TvVideoInfoActivity, JzLiveActivity::class.java).putExtra("id", item.id))
                    }
                    "6" -> {
                        //电台新闻
                        RouterUtil.launchRadioInfo(item.catid, 1)

                    }
                    "7" -> {
                        //小视频新闻
                        RouterUtil.launchSmallVideoInfo(item)
                    }
                    "11" -> {
                        //专题新闻
                        item.catid?.let { RouterUtil.launchSpecialInfo(it) }
                    }
                }
            }
        })

        GetNet.getNews.NewsInfo(this, id, object : GetNet.getNews.CallbackData {
            override fun callBackData(newsInfo: ApiResponse<NewsListRes>?) {
                hideLoading()
                var data = newsInfo?.data
                // No data or an empty id means no such news: the empty view and the server message are shown.
                if (TextUtils.isEmpty( data?.id)){
                    setEmptyView(true)
                    ToasUtil.showTextToas(newsInfo?.message)
                    return
                }
                setEmptyView(false)
                // For example, with three programme entries the first one starts playing and the
                // adapter lists three describe strings. An empty or null list leaves both the
                // player info and the adapter untouched, though the text fields are still filled.
                data?.let {
                    this@TvVideoInfoActivity.isShowVideoView(true)
                    it.news_movie_uir?.run {
                        //设置视频播放地址
                        if (this.size > 0) {
                            this[0].run {
                                setVideoInfo(this.transcoding, this.describe, it.shuffling, file)
                            }
                            programmeAdapter.setNewInstance(this.map { movie -> movie.describe }.toMutableList())
                        }
                    }
                    getNewsInfo(it)
                }
            }

            // A failed request puts its message on the empty view instead of showing a toast.
            override fun callBackMessage(msg: String?) {
                setEmptyMessage(msg)
            }

        })
    }

    private var newsInfo: NewsListRes? = null

    /**
     * 新闻数据处理
     */
    fun getNewsInfo(info: NewsListRes) {
        // Kept so that programme row taps and the collect button act on this same record.
        newsInfo = info
        tv_title?.run {
            this.text = info.title
        }
        tv_tips?.run {
            this.text = info.author
        }
        info.run {
            // The news content is rendered as HTML in the layout's WebView.
            HtmlUtil.initWebView(findViewById<WebView>(R.id.webView), this.content)
        }
        try {
            // An empty or missing programme list throws here. The catch leaves news_video_length
            // unchanged so the rest of the screen still loads.
            info.news_video_length = info.news_movie_uir.get(0).video_length
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Collect state is read back from CollectUtil on every load, so a news item opened through
        // onNewIntent shows its own state and not the previous one.
        isMyCollect = CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, info)
        // The collect button becomes visible only once a record exists for it to act on.
        dtv_collect?.visibility = View.VISIBLE
        if (isMyCollect) {
            dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_1, R.color.clo_434343)
            dtv_collect?.setText("已收藏")
        } else {
            dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_3, R.color.clo_434343)
            dtv_collect?.setText("收藏")
        }

    }

    /**
     * Mirrors whether the current newsInfo is saved. It is set on each load and toggled by the
     * collect button.
     */
    private var isMyCollect = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads, such as onReTryRefresh, see the new id.
        setIntent(intent)
        // Scrolls back to the top so the newly loaded news does not open at the previous scroll
        // offset.
        scrollView?.run {
            this.scrollY = 0
        }
        news_id = intent?.getStringExtra("id")!!
        getData(news_id)
    }
}
