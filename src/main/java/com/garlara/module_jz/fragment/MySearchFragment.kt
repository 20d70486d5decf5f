/*
 * Shows a fixed list of news items handed in through the constructor and opens the matching screen
 * when a row is tapped. Pull-to-refresh and load more are both disabled, and getData is empty, so
 * the refresh listener loads nothing and the rows stay those of mlist.
 */
package com.garlara.module_jz.fragment

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlara.module_jz.R
import com.garlara.module_jz.activity.ArticleTextActivity
import com.garlara.module_jz.activity.SpecialInfoActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.adapters.MyCollectAdapter
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import kotlinx.android.synthetic.main.fragment_my_collect_layout.*

/*
    我的搜索列表
    The default gives the no-argument constructor that the system re-creates the fragment with.
 */
class MySearchFragment(private var mlist: MutableList<NewsListRes> = ArrayList()) : BaseFragment() {
    // Changed only by the refresh listener; getData does not read it.
    private var pageNo = 0
    private lateinit var adapter: MyCollectAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_collect_layout
    }


    override fun initViews() {
        super.initViews()
        initView()
        initListeners()
    }

    fun initView() {
        adapter = MyCollectAdapter()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Rows come only from mlist, which is empty when the no-argument constructor is used.
        adapter.setNewInstance(mlist)
    }

    fun initListeners() {
        // Both gestures are off, and the listener's getData is empty, so nothing here reloads
        // mlist.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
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

        autoRefresh()

        // Needs the adapter from initView, so initViews must run initView first. Dispatches on
        // news_type_id; 4 and unlisted types do nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val res = adapter.data[position] as NewsListRes
            when (res.news_type_id) {

                "1"->
                    startActivity(Intent(activity, ArticleTextActivity::class.java).apply { putExtra("id", res.id) })

                "2" ->
                    ImageUtil.imageBrowser(activity, 0, res.id)

                "3" ->
                    startActivity(Intent(activity, NewsVideoInfoActivity::class.java).putExtra("id",res.id))

                "4" -> {
                }

                "5" ->
                    startActivity(Intent(activity, JzLiveActivity::class.java).apply { putExtra("id", res.id) })

                "6" ->
                    RouterUtil.launchRadioInfo(res.catid, 1)

                "11" ->
                    res.catid?.let { startActivity(Intent(activity, SpecialInfoActivity::class.java).apply { putExtra("catid",it) }) }


            }
        }
    }

    fun autoRefresh() {
        smartRefreshLayout.autoRefresh()
        recyclerView.smoothScrollToPosition(0)
    }

    // Empty, so neither refresh callback changes the list.
    fun getData() {

    }
}
