/*
 * Shows the detail screen for one video news item, chosen by the "id" extra, and lists recommended
 * items below it. initChildView finds the views and then calls initData, which loads the
 * recommendations and fetches the video info. A successful fetch either sets up the inline player
 * with its title, HTML body and author line, or hosts a web fragment for an external link.
 * newsListRes stays null until a load succeeds, so taps on the collect button do nothing before
 * then. onNewIntent and onReTryRefresh reload through the same initData path using news_id.
 */
package com.jalromex.module_base.video

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.R
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.VideoInfoEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.html.HtmlUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_base.widget.DrawableTextView
import com.jalromex.module_base.widget.RecommendNewsView
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import java.util.ArrayList
import java.util.Date

class NewsVideoInfoActivity : BaseVideoActivity() {

    private var ll_parent: LinearLayout? = null
    private var dtv_collect: DrawableTextView? = null
    private var tv_desc: TextView? = null
    private var tv_course: TextView? = null
    private var tv_title: TextView? = null
    private var recommendNewsView: RecommendNewsView? = null

    /**
     * Built from the fetched entity by changeEntity; it is the record handed to CollectUtil when
     * checking, saving or cancelling.
     */
    private var newsListRes : NewsListRes? = null
    /**
     * Set from CollectUtil.isSave on each successful load and flipped on each collect tap.
     */
    private var isMyCollect = false
    private var iv_wx: ImageView? = null
    private var iv_pyq: ImageView? = null
    private var iv_sina: ImageView? = null
    private var frameLayout: FrameLayout? = null

    override fun getInflaterChildView(): Int {
        return R.layout.activity_news_video_info_layout
    }

    /**
     * The views must be found before initData runs, because its callbacks write to them.
     */
    override fun initChildView(viewG: View) {
        super.initChildView(viewG)

        dtv_collect = viewG.findViewById<DrawableTextView>(R.id.dtv_collect)
        tv_desc = viewG.findViewById<TextView>(R.id.tv_desc)
        tv_course = viewG.findViewById<TextView>(R.id.tv_course)
        tv_title = viewG.findViewById<TextView>(R.id.tv_title)
        iv_wx = viewG.findViewById(R.id.iv_wx)
        iv_pyq = viewG.findViewById(R.id.iv_pyq)
        iv_sina = viewG.findViewById(R.id.iv_sina)
        frameLayout = viewG.findViewById(R.id.frameLayout)
        ll_parent = viewG.findViewById(R.id.ll_parent)
        recommendNewsView = viewG.findViewById(R.id.recommendNewsView)


        // 根据传进的news id 获取详情
        news_id = intent.getStringExtra("id")
        // Without an "id" extra nothing is requested and the screen keeps its initial state.
        news_id?.let {
            initData(it)
        }

        initListener()
    }

    fun initListener() {

        dtv_collect?.setOnClickListener {

            // The flag and label flip before saveAndCancel is called, so the label shows the new
            // state right away; a tap before any load succeeds is ignored because res is still
            // null.
            newsListRes?.let { res ->
                isMyCollect = !isMyCollect

                if (isMyCollect) {
                    dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_1, R.color.clo_434343)
                    dtv_collect?.setText("已收藏")
                } else {
                    dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_3, R.color.clo_434343)
                    dtv_collect?.setText("收藏")
                }

                CollectUtil.getInstance().saveAndCancel(Collect.NEWS_VIDEO, res)
            }
        }

        iv_wx?.setOnClickListener {  }

        iv_pyq?.setOnClickListener { }

        iv_sina?.setOnClickListener { }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The same screen is reused for the new item, so scroll back to the top before its content
        // loads.
        findViewById<NestedScrollView>(R.id.scrollView).scrollY = 0
        // An intent without "id" keeps the previous news_id, so a later retry reloads the earlier
        // item.
        intent?.getStringExtra("id")?.let {
            news_id = it
            initData(it)
        }
    }

    /**
     * Retries the item currently held in news_id; nothing happens if no id was ever received.
     */
    override fun onReTryRefresh() {
        news_id?.let {
            initData(it)
        }
    }

    fun initData(id: String) {

        // Recommendations are fetched for the same id; a tapped item is routed by its news_type_id
        // code, and codes "4" and any code not listed do nothing.
        recommendNewsView?.getData(id, this, true, object : RecommendNewsView.ItemClickNewsListener{
            override fun onClickCallBack(position: Int, item: NewsListRes) {
                when (item.news_type_id) {
                    "1" -> {
                        RouterUtil.launchArticleInfo(item.id)
                    }

                    "2" -> {
                        ImageUtil.imageBrowser(this@NewsVideoInfoActivity, 0, item.id)
                    }

                    "3" -> {
                        // Type "3" opens another video item in this same activity class, passing
                        // its id the same way this screen receives it.
                        startActivity(
                            Intent(
                                this@NewsVideoInfoActivity,
                                NewsVideoInfoActivity::class.java
                            ).putExtra("id", item.id)
                        )
                    }

                    "4" -> {
                        //音频
                    }

                    "5" -> {
                        //直播
                        startActivity(
                            Intent(this@NewsVideoInfoActivity, JzLiveActivity::class.java).putExtra(
                                "id",
                                item.id
                            )
                        )
                    }

                    "6" -> {
                        RouterUtil.launchRadioInfo(item.catid, 1)
                    }

                    "7" -> {
                        RouterUtil.launchSmallVideoInfo(item)
                    }

                    "11" -> {
                        // Type "11" opens only when catid is present.
                        item.catid?.let {
                            RouterUtil.launchSpecialInfo(it)
                        }
                    }
                }
            }

        })

        // Observing with this activity as lifecycle owner ties the result callbacks to the
        // screen's lifecycle.
        ApiUtil.getJkProjectApi()
            .getVideoInfo(BaseApplication.getInstance().getVersion(), id)
            .observe(this, BaseObserver(object : BaseObserverCallBack<ApiResponse<VideoInfoEntity>>() {

                override fun onSuccess(data: ApiResponse<VideoInfoEntity>) {

                    hideLoading()
                    val entity = data.data

                    // An empty entity id counts as "not found": the empty view shows the server
                    // message, and newsListRes keeps its previous value.
                    if (TextUtils.isEmpty(entity.id)) {
                        setEmptyView(true)
                        ToasUtil.showTextToas(data.message)
                        return
                    }

                    setEmptyView(false)
                    newsListRes = changeEntity(entity)
                    // newsListRes was assigned a non-null value on the line above.
                    isMyCollect = CollectUtil.getInstance().isSave(Collect.NEWS_VIDEO, newsListRes!!)

                    dtv_collect?.visibility = View.VISIBLE

                    if (isMyCollect) {
                        dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_1, R.color.clo_434343)
                        dtv_collect?.setText("已收藏")
                    } else {
                        dtv_collect?.setLeftDrawableIsSelect(R.drawable.sc_icon_3, R.color.clo_434343)
                        dtv_collect?.setText("收藏")
                    }

                    // "0" plays a hosted video inline and "1" loads an external link; any other
                    // value leaves both containers as they were.
                    when (entity.yes_no_islink) {
                        "0" -> {

                            isShowVideoView(true)
                            // Only the first movie is used, and the player is configured only when
                            // that movie has a transcoding value.
                            if (entity.movie != null && entity.movie.size != 0){
                                val movie = entity.movie[0]
                                movie?.let {
                                    val transcoding = it.transcoding
                                    if (transcoding != null ) {
                                        setVideoInfo(transcoding, it.describe, entity.thumbnail, it.file)
                                    }
                                }
                            }

                            // Shows the inline content container (ll_parent) and hides the
                            // fragment container before the text is filled in.
                            isOutLine(false)
                            setView(entity)
                        }

                        "1" -> {
                            //外链地址
                            isShowVideoView(false)
                            isOutLine(true)
                            // The link page is placed in frameLayout, replacing any fragment added
                            // by an earlier load.
                            val fragment = RouterUtil.launchWebFragment(entity.islink)
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.frameLayout, fragment)
                                .commit()
                        }
                    }

                }

                // Show the retry view with the message before the base callback handles the failure.
                override fun onFail(msg: String?) {
                    setEmptyView(true)
                    setEmptyMessage(msg)
                    super.onFail(msg)
                }

                override fun onSuccess(s: String?) {
                    super.onSuccess(s)
                }

            }))
    }

    /**
     * Copies the fields the collect store needs into a NewsListRes; movie_blankurl always starts
     * as a new empty list, and news_video_length comes from the first movie or stays unset when
     * the list is null or empty.
     */
    fun changeEntity(entity: VideoInfoEntity): NewsListRes {
        val newsEntity = NewsListRes()
        newsEntity.content = entity.content
        newsEntity.author = entity.author
        newsEntity.title = entity.title
        newsEntity.id  = entity.id
        newsEntity.created_at = entity.created_at
        newsEntity.thumbnail = entity.thumbnail
        newsEntity.movie_blankurl = ArrayList()
        entity.movie?.apply {
            if (this.size > 0) {
                val movie = entity.movie[0]
                newsEntity.news_video_length = movie.video_length
            }
        }

        return newsEntity
    }

    /**
     * Fills the title, renders the HTML body in the WebView and builds the author and time line.
     */
    fun setView(entity: VideoInfoEntity) {
        tv_title?.text = entity.title
        HtmlUtil.initWebView(findViewById<WebView>(R.id.webView), entity.content)
        // created_at holds whole seconds as a string; for example "1700000000" becomes
        // Date(1700000000000) after the multiply by 1000, and an empty value leaves tv_course
        // untouched.
        if (!TextUtils.isEmpty(entity.created_at)) {
            val created_at: String = entity.created_at
            val times: Long = created_at.toLong()
            // created_at is in seconds
            tv_course?.text = entity.author + "  " + TimeUtil.simpleDateFormat(null, Date(times * 1000L))
        }
    }

    /**
     * Exactly one container is visible afterwards: true shows the web fragment host and hides the
     * inline content, and false does the reverse.
     */
    fun isOutLine(onLine: Boolean) {
        if (onLine) {
            frameLayout?.visibility = View.VISIBLE
            ll_parent?.visibility = View.GONE
        } else {
            frameLayout?.visibility = View.GONE
            ll_parent?.visibility = View.VISIBLE
        }
    }
}
