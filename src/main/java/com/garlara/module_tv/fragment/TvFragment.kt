/*
 * Shows a paged, pull-to-refresh list of television items and opens a detail screen for a tapped
 * item. initViews builds the RecyclerView and its adapter first. It then wires the refresh layout,
 * whose automatic refresh asks for page 1. The shared pageNo field decides whether a response
 * replaces or extends the adapter's list. Each response also updates the header title from the
 * category name and closes the open indicator.
 */
package com.garlara.module_tv.fragment

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlara.module_tv.R
import com.garlara.module_tv.activity.TvVideoInfoActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.adapters.TopArticleBottomPicAdapter
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.TabTvAndRadioEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.widget.SpaceItemDecoration
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

/**
 * Description：电视广播
 */
class TvFragment : BaseFragment() {
    /**
     * Page number sent to the server. It is 0 until the first refresh sets it to 1, and each
     * load-more adds one, so a refresh then two load-mores ask for pages 1, 2 and 3.
     */
    private var pageNo = 0
    /**
     * Created in initView and filled by the network callbacks, so initView has to run before any
     * response arrives.
     */
    private lateinit var adapter: TopArticleBottomPicAdapter
    override fun getLayoutId() = R.layout.fragment_tv
    override fun initViews() {
        super.initViews()
        // initView runs before initListeners because initListeners ends with autoRefresh, which
        // leads to getTvAndRadioData writing into the adapter.
        initView()
        initListeners()
    }

    override fun immersionBar(): Boolean {
        return true
    }

    /**
     * Starts a refresh as if the user had pulled down, which runs onRefresh and reloads page 1,
     * and scrolls the list back to its top.
     */
    fun autoRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .smoothScrollToPosition(0)
    }

    fun initListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    pageNo++
                    getTvAndRadioData()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    pageNo = 1
                    getTvAndRadioData()
                }
            })
        autoRefresh()
    }

    fun getTvAndRadioData() {
        // Asks for the "television" data at the current pageNo, observing the LiveData result with
        // this fragment as lifecycle owner.
        ApiUtil.getJkProjectApi().getTvData(BaseApplication.getInstance().version, "television", pageNo.toString())
            .observe(this@TvFragment, BaseObserver(object : BaseObserverCallBack<ApiResponse<TabTvAndRadioEntity>>() {
                override fun onSuccess(dataBean: ApiResponse<TabTvAndRadioEntity>) {
                    val data = dataBean.data
                    // The category name replaces the header title only when it is non-empty;
                    // otherwise the title from the layout stays.
                    val title = data.category.catname
                    if (!TextUtils.isEmpty(title)) {
                        requireView().findViewById<TextView>(R.id.tv_title).text = title
                    }
                    val list = data.data
                    // With items, page 1 replaces the adapter's list and any later page is
                    // appended after it.
                    if (list != null && list.size > 0) {
                        if (pageNo == 1) {
                            adapter.setNewInstance(list)
                        } else {
                            adapter.addData(list)
                        }
                    } else {
                        // With no items, page 1 clears the list and shows the empty layout. A
                        // later page instead tells the refresh layout there is nothing more to
                        // load.
                        if (pageNo == 1) {
                            adapter.setNewInstance(null)
                            adapter.setEmptyView(R.layout.base_layout_empty)
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                                .finishLoadMoreWithNoMoreData()
                        }
                    }
                    // Both indicators are closed whatever started the request, since this one
                    // callback serves refresh and load-more alike.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }

                // On failure the empty layout is set too, and both indicators are closed so the
                // user can pull again.
                override fun onFail(msg: String?) {
                    super.onFail(msg)
                    // A failed later page is asked for again by the next load-more.
                    if (pageNo > 1) pageNo--
                    adapter.setEmptyView(R.layout.base_layout_empty)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }

            }))
    }

    fun initView() {
        adapter = TopArticleBottomPicAdapter()
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(
            DensityUtil.dp2px(requireActivity(), 6F)))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A tap casts the tapped item to NewsListRes and opens TvVideoInfoActivity with that
        // item's id as the string extra "id".
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data.get(position) as NewsListRes
            startActivity(
                Intent(
                    activity,
                    TvVideoInfoActivity::class.java
                ).apply {
                    putExtra("id", data.id.toString())
                })
        }
    }


}
