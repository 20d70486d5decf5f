/*
 * Lists broadcast programmes in a paged pull-to-refresh list and opens a player screen for the
 * tapped entry. Setup runs initView and then initListeners, whose final autoRefresh triggers
 * onRefresh, so the first request asks for page 1. Every page request goes through
 * getTvAndRadioData, which reads the shared pageNo counter. Page 1 replaces the adapter contents
 * and later pages are appended. An empty result either shows the empty layout or ends load-more.
 * Success and failure both close the refresh and load-more indicators, so the layout can accept
 * the next gesture.
 */
package com.garlara.module_radio.fragment

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlara.module_radio.R
import com.garlara.module_radio.activity.RadioPlayActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.adapters.JzZtListAdapter
import com.jalromex.module_base.base_api.res_data.Category
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.TabTvAndRadioEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.widget.SpaceItemDecoration
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class RadioFragment : BaseFragment() {

    private lateinit var adapter: JzZtListAdapter
    /**
     * This is the page last requested. It stays 0 until the first refresh sets it to 1, and each
     * load-more then adds one, for example 1 → 2 → 3.
     */
    private var pageNo: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_radio
    }

    override fun initViews() {
        super.initViews()
        initView()
        initListeners()
    }

    override fun immersionBar(): Boolean {
        return true
    }

    /**
     * Shows the refresh header and fires onRefresh, which resets to page 1, then scrolls the list
     * back to the top.
     */
    fun autoRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }

    fun initView() {
        adapter = JzZtListAdapter()
        val layoutmanager = LinearLayoutManager(context)
        layoutmanager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutmanager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItemDecoration(DensityUtil.dp2px(requireActivity(), 6f))
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val data: NewsListRes = adapter.data.get(position) as NewsListRes
            startActivity(Intent(requireActivity(), RadioPlayActivity::class.java).apply {
                // The player screen receives the id as a string together with the type
                // "radioInfo".
                putExtra("id", data.id.toString())
                putExtra("type", "radioInfo")
            })
        }
    }

    fun initListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNo += 1
                    getTvAndRadioData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNo = 1
                    getTvAndRadioData()
                }
            }
        )
        autoRefresh()
    }

    fun getTvAndRadioData() {
        // Requests the "broadcasting" category for the current pageNo. The observer is bound to
        // this fragment's lifecycle.
        ApiUtil.getJkProjectApi().getTvData(BaseApplication.getInstance().version, "broadcasting", pageNo.toString())
            .observe(this, BaseObserver(
                object : BaseObserverCallBack<ApiResponse<TabTvAndRadioEntity>>() {
                    override fun onSuccess(data: ApiResponse<TabTvAndRadioEntity>) {
                        val dataList = data.data
                        val category: Category = dataList.category
                        val catname = category.catname
                        // The title is only replaced when the response carries a category name.
                        if (!catname.isNullOrEmpty()) {
                            requireView().findViewById<TextView>(R.id.tv_title).text = catname
                        }
                        // A null data list falls into the empty branch below.
                        val list = dataList.data as MutableList<NewsListRes>?
                        if (!list.isNullOrEmpty()) {
                            if (pageNo == 1) adapter.setNewInstance(list)
                            else adapter.addData(list)

                        } else {
                            // An empty first page clears the list and shows the empty layout. An
                            // empty later page tells the layout there is no more data, so loading
                            // more stops.
                            if (pageNo == 1) {
                                adapter.setNewInstance(null)
                                adapter.setEmptyView(R.layout.base_layout_empty)
                            } else requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                        }
                        // Finishing both covers whichever of refresh or load-more started this
                        // request.
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()

                    }

                    override fun onFail(msg: String?) {
                        super.onFail(msg)
                        // A failed later page is asked for again by the next load-more.
                        if (pageNo > 1) pageNo--
                        adapter.setEmptyView(R.layout.base_layout_empty)
                        // The indicators are closed on failure too; otherwise the spinner would
                        // stay on screen.
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    }
                }
            ))
    }
}
