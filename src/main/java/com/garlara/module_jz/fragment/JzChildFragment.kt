/*
 * Shows one channel's news as a paged list under an optional banner carousel, and opens the
 * matching screen when a banner or a row is tapped. The channel comes from the constructor's list
 * at the given index. Pull-to-refresh resets pageNo to 1 and reloads the first page and the
 * banners, while load-more raises pageNo and appends. getData is the only path that fills
 * MyCollectAdapter, and it reads pageNo to choose between replacing and appending, so the
 * listeners share pageNo, channel_id and adapter. initViews must run before loadData, since
 * autoRefresh relies on the adapter and the refresh listener it sets up.
 */
package com.garlara.module_jz.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlara.module_jz.R
import com.garlara.module_jz.activity.ArticleTextActivity
import com.garlara.module_jz.activity.SpecialInfoActivity
import com.garlara.module_jz.banner.ImageAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.adapters.MyCollectAdapter
import com.jalromex.module_base.base_api.res_data.BannerRes
import com.jalromex.module_base.base_api.res_data.JZNewsListInfo
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.ProjectListRes
import com.jalromex.module_base.base_api.res_data.Special
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseLazyFragment
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import com.jalromex.module_base.widget.SpaceItemDecoration
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

/**
 *   @describe：步州内容 子界面
 *
 *   The defaults give the no-argument constructor that the system re-creates the fragment with.
 */
class JzChildFragment(array: List<ProjectListRes>? = null, index: Int = 0) : BaseLazyFragment() {


    /**
     * Channel list handed in by the parent; only the entry at mIndex is read, for its channel_id.
     */
    private var mArray: List<ProjectListRes>? = array

    /**
     * Position of this fragment's channel within mArray.
     */
    private var mIndex: Int = index
    /**
     * Page that getData sends: 0 before the first refresh, set to 1 by a refresh and raised by one
     * with each load-more.
     */
    private var pageNo: Int = 0 //页码
    private var paperSize: Int = 20 //每页大小
    /**
     * Lateinit, so initView must assign it before any list callback or click reaches it.
     */
    private lateinit var adapter: MyCollectAdapter

    //频道ID
    private var channel_id: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_jz_child_layout
    }

    /**
     * Listeners and the list are wired first; channel_id is only read later, when a refresh runs
     * getData or getBannerList.
     */
    override fun initViews() {
        initListener()
        initView()
        // Null when no list was passed; mIndex has to be a valid index of mArray, since get throws
        // for one out of range.
        channel_id = mArray?.get(mIndex)?.channel_id

    }

    /**
     * 初始化监听
     */
    fun initListener() {
        // One listener drives both gestures of the SmartRefreshLayout; both end in getData, which
        // stops the indicators once the response or failure arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // The increment comes before the request so getData asks for the next page;
                    // after a refresh pageNo is 1, so the first load-more asks for page 2.
                    pageNo++
                    getData()//加载更多
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Resetting to 1 makes getData replace the adapter's rows instead of appending
                    // to them.
                    pageNo = 1
                    getData()
                    // With no known channel id the banners are not requested, and the banner view
                    // keeps its current state.
                    if (channel_id != null) {
                        getBannerList(channel_id!!)
                    }
                }
            })
    }

    /**
     * Runs on lazy load; the refresh it triggers goes through onRefresh, so the first page and the
     * banners load the same way as on a pull.
     */
    override fun loadData() {
        autoRefresh()
    }

    /**
     * Requests the banners for the channel, observed with this fragment as lifecycle owner, and
     * passes the result to initBanner.
     */
    fun getBannerList(channelId: String) {
        ApiUtil.getJkProjectApi()
            .jkBannerList(BaseApplication.getInstance().version, "2", channelId)
            .observe(this, BaseObserver(object : BaseObserverCallBack<ApiResponse<MutableList<BannerRes>>>() {

                // Only success is handled here; a failed request leaves the banner as it was.
                override fun onSuccess(data: ApiResponse<MutableList<BannerRes>>) {
                    val bannerRes = data.data
                    initBanner(bannerRes)
                }
            })
            )
    }

    /**
     * An empty list hides the banner. Otherwise the banner is shown and fully set up again on each
     * call: adapter, indicator, gallery effect and click listener.
     */
    fun initBanner(bannerRes: List<BannerRes>) {
        if (bannerRes.size > 0) {
            requireView().findViewById<Banner<BannerRes, ImageAdapter>>(R.id.banner).visibility = View.VISIBLE
            val adapter = ImageAdapter(bannerRes, activity)
            requireView().findViewById<Banner<BannerRes, ImageAdapter>>(R.id.banner).setAdapter(adapter)
            requireView().findViewById<Banner<BannerRes, ImageAdapter>>(R.id.banner)
                .setIndicator(CircleIndicator(activity))
            requireView().findViewById<Banner<BannerRes, ImageAdapter>>(R.id.banner)
                .setBannerGalleryEffect(16, 10, 0.98f)
            requireView().findViewById<Banner<BannerRes, ImageAdapter>>(R.id.banner).setOnBannerListener(object : OnBannerListener<BannerRes> {
                override fun OnBannerClick(data: BannerRes?, position: Int) {
                    // Banner id as text, used as the intent extra or call argument for every type
                    // below.
                    var id = data?.id.toString()
                    // Routes by news_type_id: 1 article, 2 image browser, 3 video, 5 live, 6
                    // radio, 11 special topic; 4 and unlisted values open nothing.
                    when (data?.news_type_id) {
                        "1" -> {//图文
                            startActivity(
                                Intent(activity,ArticleTextActivity::class.java).putExtra("id", id)
                            )
                        }
                        "2" -> {//图集
                            ImageUtil.imageBrowser(activity, 0, id)
                        }
                        "3" -> {//视频
                            startActivity(
                                Intent(
                                    activity,
                                    NewsVideoInfoActivity::class.java
                                ).putExtra("id", id)
                            )
                        }
                        "4" -> { //直播详情
                        }
                        "5" -> //直播
                            startActivity(
                                Intent(
                                    activity,
                                    JzLiveActivity::class.java
                                ).putExtra("id", id)
                            )
                        "6" -> { //聚广播音频
                            // Banners pass their own id to the radio screen, whereas list rows
                            // pass catid.
                            RouterUtil.launchRadioInfo(id, 1)
                        }
                        "11" -> //专题
                            data?.id?.let {
                                // Only reached when the banner has an id; the special screen
                                // receives it under the "catid" key.
                                startActivity(
                                    Intent(
                                        activity,
                                        SpecialInfoActivity::class.java
                                    ).putExtra("catid", id)
                                )
                            }
                    }
                }
            })
        } else {
            // With no banners the view is taken out of the layout, including when a refresh
            // returns none after earlier ones were shown.
            requireView().findViewById<Banner<BannerRes, ImageAdapter>>(R.id.banner).visibility = View.GONE
        }
    }


    /**
     * Sets up the vertical list with 10 dp spacing and two click paths: whole rows, and items
     * reported through ZtChildArticleItemListener, which carry Special.SpecialData.
     */
    fun initView() {
        adapter = MyCollectAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(activity!!, 10f)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            this.let {
                // Every row is treated as a NewsListRes, including the special-topic row that
                // getData inserts at the top.
                val newsListRes: NewsListRes = adapter.data[position] as NewsListRes
                // yes_no_islink "1" opens the islink URL in a web page. "0" routes by news_type_id
                // as the banner does, except that radio and special topics use catid rather than
                // id. Any other value does nothing.
                when (newsListRes.yes_no_islink) {
                    "0" ->
                        when (newsListRes.news_type_id) {
                            "1" ->//图文
                                startActivity(
                                    Intent(activity,ArticleTextActivity::class.java).putExtra("id", newsListRes.id)
                                )
                            "2" ->//图集
                                ImageUtil.imageBrowser(activity, 0, newsListRes.id)
                            "3" ->//视频
                                startActivity(
                                    Intent(
                                        activity,
                                        NewsVideoInfoActivity::class.java
                                    ).putExtra("id", newsListRes.id)
                                )
                            "4" -> { //直播
                            }
                            "5" ->  //直播
                                startActivity(
                                    Intent(
                                        activity,
                                        JzLiveActivity::class.java
                                    ).putExtra("id", newsListRes.id)
                                )
                            "6" -> //聚广播音频
                                RouterUtil.launchRadioInfo(newsListRes.catid, 1)

                            "11" -> //专题
                                if (newsListRes.catid != null) startActivity(
                                    Intent(
                                        activity,
                                        SpecialInfoActivity::class.java
                                    ).putExtra("catid", newsListRes.catid)
                                )
                        }
                    "1" ->
                        RouterUtil.launchWebActivity(newsListRes.islink)
                }

            }
        }
        // Same routing for entries inside a special topic: entity.id opens articles, images, video
        // and live, and catid opens radio and special topics.
        adapter.setZtChildArticleItemListener(object : MyCollectAdapter.ZtChildArticleItemListener {
            override fun callBackListener(id: String, entity: Special.SpecialData) {
                when (entity.news_type_id) {
                    "1" ->//图文
                        startActivity(
                            Intent(activity,ArticleTextActivity::class.java).putExtra("id", entity.id)
                        )
                    "2" ->//图集
                        ImageUtil.imageBrowser(activity, 0, entity.id)
                    "3" ->//视频
                        startActivity(
                            Intent(
                                activity,
                                NewsVideoInfoActivity::class.java
                            ).putExtra("id", entity.id)
                        )
                    "4" -> { //直播详情
                    }
                    "5" -> //直播
                        startActivity(
                            Intent(
                                activity,
                                JzLiveActivity::class.java
                            ).putExtra("id", entity.id)
                        )
                    "6" -> //聚广播音频
                        RouterUtil.launchRadioInfo(entity.catid, 1)
                    "11" -> //专题
                        if (entity.catid != null) startActivity(
                            Intent(
                                activity,
                                SpecialInfoActivity::class.java
                            ).putExtra("catid", entity.catid)
                        )
                }
            }
        })
    }

    /**
     * 主动刷新
     */
    fun autoRefresh() {
        // Starts the refresh layout's own refresh, which calls onRefresh above, then scrolls the
        // list back to the top.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }

    /**
     * type 1：频道
     * id 频道ID
     * page分页
     */
    fun getData() {
        // Query for the news list: type 1 selects a channel, id is channel_id and page is pageNo
        // as it stands when the request is sent.
        val map = hashMapOf<String, String>().apply {
            put("type", "1")
            put("id", channel_id.toString())
            put("page", pageNo.toString())
        }
        ApiUtil.getJkProjectApi()
            .newsList(
                BaseApplication.getInstance().version, map
            )
            .observe(this, BaseObserver(object : BaseObserverCallBack<ApiResponse<JZNewsListInfo>>() {

                // pageNo is read when the response arrives, so page 1 replaces the rows and any
                // higher page appends.
                override fun onSuccess(data: ApiResponse<JZNewsListInfo>) {
                    val newsListInfo = data.data
                    val special = newsListInfo.special
                    // The response list is cast to a mutable list so the special row can be
                    // inserted into it.
                    val mutableList = newsListInfo.data as MutableList<NewsListRes>?
                    if (special != null) {
                        val newsListRes = specialToNewsList(special)
                        if (newsListRes.catid != null) {
                            mutableList?.add(0, newsListRes)
                        }
                    }
                    // An empty first page clears the rows and shows the empty view. An empty later
                    // page marks the end of the list, so load-more stops asking.
                    if (mutableList == null || mutableList.size <= 0) {
                        // Page 1 with no rows: the adapter gets the null or empty list plus the
                        // empty layout.
                        if (pageNo == 1) {
                            adapter.setNewInstance(mutableList)
                            adapter.setEmptyView(R.layout.base_layout_empty)
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    } else {
                        // Example: a refresh followed by two load-mores asks for pages 1, 2 and 3.
                        // Page 1 replaces the rows, and pages 2 and 3 are appended after them.
                        if (pageNo == 1) {
                            adapter.setNewInstance(mutableList)
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        } else {
                            // Appends after the existing rows, so a special row in this page lands
                            // at the start of the appended block, not at the top of the list.
                            adapter.addData(mutableList)
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        }
                    }
                }

                // Both indicators are stopped here too, or a failed request would leave the
                // spinner running. A failed load-more gives its page back, so the next one asks
                // for it again.
                override fun onFail(msg: String) {
                    super.onFail(msg)
                    if (pageNo > 1) pageNo--
                    adapter.setEmptyView(R.layout.base_layout_empty)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
            })
            )
    }

    /**
     * Turns a special topic into a list row with news_type_id 11, so tapping the row opens
     * SpecialInfoActivity with the topic id as catid.
     */
    private fun specialToNewsList(special: Special): NewsListRes {
        // With no id the result is a plain NewsListRes; getData adds it only if its catid is
        // non-null.
        if (TextUtils.isEmpty(special.id)) {
            return NewsListRes()
        }
        return NewsListRes().apply {
            catid = special.id
            title = special.title
            this.special = special
            // The banner image serves as both shuffling and thumbnail.
            shuffling = special.banner
            thumbnail = special.banner
            yes_no_islink = "0"
            news_type_id = "11"
        }
    }

}
