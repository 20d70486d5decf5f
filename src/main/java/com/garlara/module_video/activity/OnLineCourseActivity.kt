/*
 * Shows a paged vertical list of courses for the category id that the launching intent passes in.
 * Tapping a row opens a detail screen for that row. initViews first sets up the list, then wires
 * the listeners and starts an automatic refresh. The refresh listener sets the page to 1 and calls
 * getData. Refresh and load-more share the pageNo field: getData sends it with the request, and
 * the response handler reads it to decide whether to replace or append rows.
 */
package com.garlara.module_video.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlara.module_video.R
import com.garlara.module_video.adapter.OnLineCourseAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.JZNewsListInfo
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.widget.SpaceItemDecoration
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.activity_on_line_course.*

class OnLineCourseActivity : BaseActivity() {
    private var catId: String? = null
    // Starts at 0 and becomes 1 on the first refresh; load-more increments it before requesting,
    // so page 2 follows page 1.
    private var pageNo = 0
    private var paperSize = 20
    // Each press on the matching button flips its flag and rotates that arrow to 180 degrees or
    // back to 0 over 150 ms.
    private var isFl = false
    private var isPx = false
    private lateinit var adapter: OnLineCourseAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_on_line_course
    }

    override fun initViews() {
        super.initViews()
        initView()
        initListeners()
    }

    fun initView() {
        // Null when the extra is absent; the value is still placed in the request map under "id".
        catId = intent.getStringExtra("catId")
        adapter = OnLineCourseAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        // Six dp are converted to pixels for the current screen density before being used as the
        // row spacing.
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(this, 6f)))
        recyclerView.adapter = adapter
        // The tapped row's id becomes the "id" extra of the detail screen; the cast expects every
        // row to be a NewsListRes.
        adapter.setOnItemClickListener { adapter, view, position ->
            val itemRes: NewsListRes = adapter.data[position] as NewsListRes
            val intent = Intent(this@OnLineCourseActivity, OnLineVideoInfoActivity::class.java)
            intent.putExtra("id", itemRes.id)
            startActivity(intent)
        }
    }

    fun initListeners() {
        iv_finish.setOnClickListener {
            finish()
        }
        ll_px.setOnClickListener {
            isPx = !isPx
            if (isPx) {
                iv_px.animate().rotation(180.0f).setDuration(150L).start()
            } else {
                iv_px.animate().rotation(0f).setDuration(150L).start()
            }
        }
        ll_fl.setOnClickListener {
            isFl = !isFl
            if (isFl) {
                iv_fl.animate().rotation(180.0f).setDuration(150L).start()

            } else {
                iv_fl.animate().rotation(0f).setDuration(150L).start()

            }
        }
        iv_finish.setOnClickListener {
            finish()
        }
        // Both callbacks only adjust pageNo and call getData; the response handlers end the
        // refresh or load-more indicator.
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNo++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                getData()
            }
        })
        // Starting a refresh here triggers onRefresh, so page 1 loads as soon as the screen opens.
        autoRefresh()
    }

    fun autoRefresh() {
        smartRefreshLayout.autoRefresh()
        // Scrolls back to the first row so refreshed content is seen from the top.
        recyclerView.smoothScrollToPosition(0)
    }

    fun getData() {
        // The page number is sent as its decimal string, for example pageNo 3 becomes "3".
        val map = mapOf(
            Pair("type", "2"),
            Pair("id", catId),
            Pair("news_type", "3"),
            Pair("page", pageNo.toString())
        )
        ApiUtil.getJkProjectApi().newsList(
            BaseApplication.getInstance().version,
            map as Map<String, String>
        ).observe(this,
            BaseObserver(object : BaseObserverCallBack<ApiResponse<JZNewsListInfo?>>() {
                override fun onSuccess(data: ApiResponse<JZNewsListInfo?>) {
                    val newsListInfo: JZNewsListInfo = data.data!!
                    val infos: MutableList<NewsListRes>? = newsListInfo.data
                    if (infos != null && infos.size > 0) {
                        // Page 1 replaces all rows, which drops any rows appended by earlier
                        // load-mores; later pages append.
                        if (pageNo == 1) {
                            adapter.setNewInstance(infos)
                        } else {
                            adapter.addData(infos)
                        }
                    } else {
                        // An empty first page clears the list and shows the empty layout; an empty
                        // later page marks the footer as having no more data.
                        if (pageNo == 1) {
                            adapter.setNewInstance(null)
                            adapter.setEmptyView(R.layout.base_layout_empty)
                        } else {
                            smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                        }
                    }
                    // Both finish calls run after every success, whichever action started the
                    // request, so neither indicator stays spinning.
                    smartRefreshLayout?.finishRefresh()
                    smartRefreshLayout?.finishLoadMore()
                }

                override fun onFail(msg: String?) {
                    super.onFail(msg)
                    // A failed later page is asked for again by the next load-more.
                    if (pageNo > 1) pageNo--
                    adapter.setEmptyView(R.layout.base_layout_empty)
                    // The finish calls here also end the indicators after a failure, and the rows
                    // already shown are kept.
                    smartRefreshLayout?.finishRefresh()
                    smartRefreshLayout?.finishLoadMore()
                }
            })
        )
    }
}
