/*
 * Shows a two-column grid of small videos for one category and pages through them from the server.
 * On start the refresh layout refreshes itself, which resets the page to 1 and calls getData;
 * pulling down does the same, and loading more moves to the next page before fetching. Each reply
 * either replaces the grid (page 1) or is appended to it, and an empty reply shows the empty
 * layout on page 1 or ends paging on later pages. Tapping a tile opens SmallVideoInfoActivity with
 * the tapped index and the whole list loaded so far.
 */
package com.garlara.module_video.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.garlara.module_video.R
import com.garlara.module_video.adapter.SmallVideoAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.JZNewsListInfo
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.activity_small_video.*

class SmallVideoActivity : BaseActivity() {
    private lateinit var adapter: SmallVideoAdapter
    // Starts at 0, but the first automatic refresh sets it to 1 before any request is made, so
    // requests count pages from 1.
    private var pageNo = 0
    private var pageSize = 20
    // Holds only the most recent page returned, not the whole list; the adapter keeps the
    // accumulated items.
    private var mData: MutableList<NewsListRes>? = null
    private var catId = ""
    override fun getLayoutId(): Int = R.layout.activity_small_video
    override fun initViews() {
        super.initViews()
        initAdapter()
        initListeners()
    }

    fun initAdapter() {
        // The category id arrives under the key "catId" and is sent as "id" in every page request.
        catId = intent.getStringExtra("catId") as String
        adapter = SmallVideoAdapter()
        val manager: GridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The click position indexes straight into the adapter data, which holds every
                // page loaded so far in order.
                val mbean: NewsListRes = adapter.data.get(position) as NewsListRes
                // The detail screen receives the full loaded list plus the index, so it can open
                // on the tapped video and let the user swipe through the others.
                val intent = Intent(
                    this@SmallVideoActivity,
                    SmallVideoInfoActivity::class.java
                ).putExtra("catid", mbean.catid)
                    .putExtra("position", position)
                    .putParcelableArrayListExtra(
                        "list",
                        adapter.data as ArrayList<NewsListRes>
                    )
                startActivity(intent)
            }
        })
    }

    fun initListeners() {
        iv_finish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }

        })
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, after the first refresh and two load-mores the page is 3; a failed
                // page lowers it back so the next attempt asks again.
                pageNo++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 is what makes onSuccess replace rather than append the grid.
                pageNo = 1
                getData()
            }
        })
        // Triggers onRefresh, so the first page is loaded as soon as the listeners are in place.
        autoRefresh()
    }

    fun autoRefresh() {
        smartRefreshLayout.autoRefresh()
        // Moves the grid back to the top so the refreshed first page is what the user sees.
        recyclerView.smoothScrollToPosition(0)
    }

    fun getData() {
        val map = mapOf(
            "type" to "2",
            "id" to catId,
            "news_type" to "7",
            "page" to pageNo.toString()
        )
        (ApiUtil.getJkProjectApi()!!.newsList(
            BaseApplication.getInstance().version,
            map
        )).observe(this, BaseObserver(object :
            BaseObserverCallBack<ApiResponse<JZNewsListInfo>>() {
            override fun onSuccess(data: ApiResponse<JZNewsListInfo>) {
                // The list of items sits inside the response's data object; a null or empty list
                // is handled by the else branch below.
                mData = (data.data as JZNewsListInfo).data as MutableList<NewsListRes>?
                if (mData != null && mData!!.size > 0) {
                    // Page 1 means a refresh, so the old items are dropped instead of added to.
                    if (pageNo == 1) {
                        adapter.setNewInstance(mData!!)
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore()
                    } else {
                        adapter.addData(mData!!)
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore()
                    }

                } else {
                    // An empty first page clears the grid and shows the empty layout; an empty
                    // later page tells the layout there is nothing more to load.
                    if (pageNo == 1) {
                        adapter.setNewInstance(null)
                        adapter.setEmptyView(R.layout.base_layout_empty)
                    } else {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    smartRefreshLayout.finishRefresh()
                    smartRefreshLayout.finishLoadMore()
                }
            }

            override fun onFail(msg: String?) {
                super.onFail(msg)
                // A failed later page is asked for again by the next load-more.
                if (pageNo > 1) pageNo--
                adapter.setEmptyView(R.layout.base_layout_empty)
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
            }
        }))
    }

}
