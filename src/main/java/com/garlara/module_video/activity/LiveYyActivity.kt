/*
 * Shows a paged, pull-to-refresh list of news items for the category whose id arrives in the
 * launching intent's "id" extra. initViews wires the back button and the refresh layout, then
 * reads the id and builds the list and its adapter. Refreshing sets pageNo to 1 and load-more adds
 * one. getData sends the id and page with fixed type values. A response replaces the list for page
 * 1 or appends to it for later pages, and both indicators are closed after every answer.
 */
package com.garlara.module_video.activity

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlara.module_video.R
import com.garlara.module_video.adapter.LiveYyAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.JZNewsListInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.widget.SpaceItemDecoration
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class LiveYyActivity : BaseActivity() {
    /**
     * Overwritten from the intent in initView. When the extra is missing it becomes null, and
     * getData then sends no request.
     */
    private var catId: String? = ""
    override fun getLayoutId() = R.layout.activity_live_yy
    override fun initViews() {
        super.initViews()
        initListeners()
        initView()
    }

    fun initView() {
        catId = intent.getStringExtra("id")
        adapter = LiveYyAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dp2px(this, 6F)
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Moves to the next page, for example from 1 to 2. If that request fails,
                    // onFail lowers the number again.
                    pageNo++
                    getData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNo = 1
                    getData()
                }
            })
        // Starts the first load as soon as the listener is in place.
        autoRefresh()
    }

    /**
     * Triggers onRefresh, which reloads page 1, and scrolls the list back to its top.
     */
    fun autoRefresh() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        findViewById<RecyclerView>(R.id.recyclerView)
            .smoothScrollToPosition(0)
    }

    /**
     * Is 0 until the first refresh sets it to 1. Every request sends its current value as the
     * "page" entry.
     */
    private var pageNo = 0
    private var paperSize = 20
    private lateinit var adapter: LiveYyAdapter
    /**
     * Reads catId and adapter, both set in initView. The map carries the category id and pageNo as
     * strings next to the fixed type and news_type values.
     */
    fun getData() {
        catId?.let {
            val map = mapOf(
                "type" to "2",
                "id" to it,
                "news_type" to "5",
                "page" to pageNo.toString()
            )
            ApiUtil.getJkProjectApi().newsList(BaseApplication.getInstance().version, map)
                .observe(this@LiveYyActivity, BaseObserver(object : BaseObserverCallBack<ApiResponse<JZNewsListInfo>>() {
                    override fun onSuccess(dataBean: ApiResponse<JZNewsListInfo>) {
                        val data = dataBean.data
                        val list = data.data
                        // A non-empty page 1 replaces the adapter's list, and any later non-empty
                        // page is appended after the items already shown.
                        if (list != null && list.size > 0) {
                            if (pageNo == 1) {
                                adapter.setNewInstance(list)
                            } else {
                                adapter.addData(list)
                            }
                        } else {
                            // An empty page 1 clears the list and shows the empty layout. An empty
                            // later page marks the end, so further load-more gestures stop.
                            if (pageNo == 1) {
                                adapter.setNewInstance(null)
                                adapter.setEmptyView(R.layout.base_layout_empty)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                                    ?.finishLoadMoreWithNoMoreData()
                            }
                        }
                        // Both indicators are closed on every success, because one callback
                        // handles both refresh and load-more.
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
                    }

                    // On failure the empty layout is set and both indicators are closed, leaving
                    // the current list as it was.
                    override fun onFail(msg: String?) {
                        super.onFail(msg)
                        // A failed later page is asked for again by the next load-more.
                        if (pageNo > 1) pageNo--
                        adapter.setEmptyView(R.layout.base_layout_empty)
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
                    }

                }))
        }

    }
}
