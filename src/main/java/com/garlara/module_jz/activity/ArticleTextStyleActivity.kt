/*
 * Shows one news article fetched by id, with a recommended-news list under it. initViews reads the
 * "id" extra, shows the loading state and calls getData, which fills RecommendNewsView and
 * requests the article through GetNet. When the reply arrives, the header texts, the WebView body
 * and the collect button are filled in, or the empty view with a retry button is shown if the
 * reply carries no article id. The newsListRes field is shared: getData sets it, and the collect
 * toggle and the scroll listener read it. onNewIntent loads another id into the same screen, and
 * onDestroy releases what getData set up in HtmlUtil.
 */
package com.garlara.module_jz.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.garlara.module_jz.R
import com.jalromex.module_base.base_ac.BaseWebViewActivity
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.html.HtmlUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.publicNet.GetNet
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import com.jalromex.module_base.widget.DrawableTextView
import com.jalromex.module_base.widget.RecommendNewsView
import com.jalromex.module_network.bean.ApiResponse

class ArticleTextStyleActivity : BaseWebViewActivity() {
    /**
     * Article from the most recent getData reply; null until the first reply arrives, and replaced
     * on every later load.
     */
    var newsListRes: NewsListRes? = null
    /**
     * Whether the shown article is in the local collection; set from CollectUtil.isSave after each
     * load and flipped by the collect button.
     */
    var isMyCollect = false
    override fun getLayoutId(): Int {
        return R.layout.activity_article_style_text
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The "id" extra keys both the article request and the recommendation list.
        var id = intent.getStringExtra("id")
        showLoading()
        getData(id!!)
        findViewById<DrawableTextView>(R.id.dtv_collect)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The label and icon follow the new local flag, then CollectUtil.saveAndCancel
                // gets the loaded article; the flag is not read back from CollectUtil after the
                // call.
                isMyCollect = !isMyCollect
                if (isMyCollect) {
                    findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(com.jalromex.module_base.R.drawable.sc_icon_1, com.jalromex.module_base.R.color.clo_434343)
                    findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("已收藏")
                } else {
                    findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(com.jalromex.module_base.R.drawable.sc_icon_3, com.jalromex.module_base.R.color.clo_434343)
                    findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("收藏")
                }
                CollectUtil.getInstance().saveAndCancel(Collect.NEWS_ARTICLE, newsListRes!!)
            }
        })
        findViewById<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // Past 50dp of scroll (converted to pixels by DensityUtil), the top bar's
                    // tv_feedback shows the article title; at 50dp or less it is cleared, so the
                    // title shows only once the header has scrolled away.
                    if (scrollY > DensityUtil.dp2px(this@ArticleTextStyleActivity, 50f)) {
                        findViewById<TextView>(R.id.tv_feedback)
                            .setText(newsListRes?.title)
                    } else {
                        findViewById<TextView>(R.id.tv_feedback).setText("")
                    }
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the HtmlUtil state whose cache directory getData sets up on every load.
        HtmlUtil.recycler()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() pointing at the new id, so the retry button in getData
        // reloads this id rather than the one the activity started with.
        setIntent(intent)
        // Puts the scroll back at the top so the new article starts at its header.
        findViewById<NestedScrollView>(R.id.scrollView).scrollY = 0
        intent?.getStringExtra("id")?.let { getData(it) }
    }

    /**
     * Loads the recommendations and the article for id; it runs from initViews, onNewIntent and
     * the retry button, and each run registers the listeners again and replaces newsListRes.
     */
    fun getData(id: String) {
        HtmlUtil.initCacheDir(this)
        findViewById<RecommendNewsView>(R.id.recommendNewsView).getData(id, this, true,
            object : RecommendNewsView.ItemClickNewsListener {
                override fun onClickCallBack(position: Int, item: NewsListRes) {
                    // Each type opens its own screen keyed by item.id, except "6" and "11", which
                    // use catid, and "7", which passes the whole item; "4", a null type and any
                    // unlisted value open nothing.
                    if (item.news_type_id != null) {
                        when (item.news_type_id) {
                            "1" -> {//图文
                                RouterUtil.launchArticleInfo(item.id)
                            }
                            "2" -> {//组图
                                ImageUtil.imageBrowser(this@ArticleTextStyleActivity,
                                    0, item.id)
                            }
                            "3" -> {//点播
                                var intent = Intent(this@ArticleTextStyleActivity,
                                    NewsVideoInfoActivity::class.java)
                                    .putExtra("id", item.id)
                                startActivity(intent)
                            }
                            "4" -> {
                            }
                            "5" -> {//直播
                                var intent = Intent(this@ArticleTextStyleActivity,
                                    JzLiveActivity::class.java)
                                    .putExtra("id", item.id)
                                startActivity(intent)
                            }
                            "6" -> {//广播
                                RouterUtil.launchRadioInfo(item.catid, 1)
                            }
                            "7" -> {//短视频
                                RouterUtil.launchSmallVideoInfo(item)
                            }
                            "11" -> {//专题
                                item.catid?.let { RouterUtil.launchSpecialInfo(it) }
                            }
                        }
                    }
                }
            })
        GetNet.getNews.NewsInfo(this, id, object : GetNet.getNews.CallbackData {
            override fun callBackData(newsInfo: ApiResponse<NewsListRes>?) {
                showSuccess()
                // Whatever the reply holds replaces the previous article before it is checked.
                newsListRes = newsInfo?.data as NewsListRes
                // An empty id means the reply holds no article: the server message is toasted, and
                // the scroll view is swapped for the empty view with its retry button enabled.
                if (TextUtils.isEmpty(newsListRes?.id)) {
                    ToasUtil.showTextToas(newsInfo?.message)
                    findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
                    findViewById<View>(R.id.emptView).visibility = View.VISIBLE
                    findViewById<View>(R.id.emptView)
                        .findViewById<TextView>(R.id.tv_retry).visibility = View.VISIBLE
                    findViewById<View>(R.id.emptView)
                        .findViewById<TextView>(R.id.tv_retry).setOnClickListener(object :
                            View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Reads the id from the current intent, which onNewIntent keeps up
                                // to date.
                                intent?.getStringExtra("id")?.let { getData(it) }
                            }
                        })
                    return
                }
                // Brings the content back in case an earlier failed load left the empty view
                // showing.
                findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
                findViewById<View>(R.id.emptView).visibility = View.GONE
                newsListRes?.let {
                    findViewById<TextView>(R.id.tv_title).text = it.title
                    if (!TextUtils.isEmpty(it.created_at)) {
                        // created_at is parsed as a Long and formatted by TimeUtil.getSessionTime,
                        // then shown after the author with two spaces between them; if created_at
                        // is empty this view is left as it was.
                        var time = TimeUtil.getSessionTime(it.created_at!!.toLong())
                        findViewById<TextView>(R.id.tv_date)
                            .text = it.author + "  " + time
                    }
                    // The subtitle and eyebrow views are hidden when their text is empty, so they
                    // take no space in the header.
                    if (TextUtils.isEmpty(it.title_sub)) {
                        findViewById<TextView>(R.id.tv_title_subject).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_title_subject).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_title_subject).text = it.title_sub
                    }
                    if (TextUtils.isEmpty(it.title_eyebrow)) {
                        findViewById<TextView>(R.id.tv_title_eyebrow).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_title_eyebrow).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_title_eyebrow).text = it.title_eyebrow
                    }
                    initWebView(findViewById<WebView>(R.id.webView), it.content)
                    // The collect button appears only after an article has loaded, and it starts
                    // in the state CollectUtil reports for this article.
                    if (!TextUtils.isEmpty(id)) {
                        findViewById<DrawableTextView>(R.id.dtv_collect)?.visibility = View.VISIBLE
                        isMyCollect = CollectUtil.getInstance().isSave(Collect.NEWS_ARTICLE, it)
                        if (isMyCollect) {
                            findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(
                                com.jalromex.module_base.R.drawable.sc_icon_1, com.jalromex.module_base.R.color.clo_434343)
                            findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("已收藏")
                        } else {
                            findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(
                                com.jalromex.module_base.R.drawable.sc_icon_3, com.jalromex.module_base.R.color.clo_434343)
                            findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("收藏")
                        }
                    }
                }
            }

            // On a failed request the empty view shows the message; this path sets no retry
            // listener, unlike the empty-id path above.
            override fun callBackMessage(msg: String?) {
                showSuccess()
                findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
                findViewById<View>(R.id.emptView).visibility = View.VISIBLE
                findViewById<View>(R.id.emptView).findViewById<TextView>(R.id.tv_empty).text = msg
            }
        })
    }
}
