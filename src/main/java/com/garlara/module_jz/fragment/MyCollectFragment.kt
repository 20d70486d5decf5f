/*
 * Lists the items saved through CollectUtil under every collect tab key in mKey, and opens or
 * removes one when it is tapped. autoRefresh, run from initListeners, fires onRefresh, which sets
 * isFirst and calls getData to merge each key's stored items into one fresh list. After that first
 * refresh, each onResume re-reads the tab keys through refreshData and reloads. Deleting removes a
 * row in place and reloads only when one row or none is left.
 */
package com.garlara.module_jz.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.garlara.module_jz.R
import com.garlara.module_jz.activity.ArticleTextActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.adapters.MyCollectLocalAdapter
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import com.jalromex.module_base.widget.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_my_collect_layout.*

// The defaults, the keys of every collect tab as the screen passes them, give the no-argument
// constructor that the system re-creates the fragment with.
class MyCollectFragment(private var mIndex: Int = 0, private var mType: String = "collect",
                        key: MutableList<String> = CollectUtil.getInstance().getCollectTabData().map { it.first }.toMutableList()) : BaseFragment() {
    // Bumped on load more and reset to 1 on refresh, but getData never reads it, and load more is
    // turned off in initListeners.
    private var pageNo = 0
    private lateinit var adapter: MyCollectLocalAdapter
    // Holds the same list object that was passed as key, so refreshData's clear and addAll change
    // that caller's list as well.
    private var mKey: MutableList<String> = key
    // Stays false until the first onRefresh, so no onResume reloads before that first load has
    // run; afterwards every resume calls refreshData.
    private var isFirst = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_my_collect_layout
    }


    override fun initViews() {
        super.initViews()
        initView()
        initListeners()
    }

    fun initView() {
        // Receives the tapped child view's id name with the row position: cs_collect_parent opens
        // the item and iv_delete removes it, while any other id is ignored.
        adapter = MyCollectLocalAdapter(object :MyCollectLocalAdapter.OnItemChildListener{
            override fun onItemClickListener(id: String, position: Int, item: NewsListRes) {
               when(id){
                   "cs_collect_parent"->{
                       val res = adapter.data[position]
                       // Picks the screen by newsType; 3.1, 4 and any unlisted type do nothing.
                       when(res.newsType){
                           "1" -> startActivity(Intent(activity, ArticleTextActivity::class.java).apply { putExtra("id", res.id) })
                           "2" -> ImageUtil.imageBrowser(activity, 0, res.id)
                           "3" -> {
                               // Small videos go to the routed player as a one-item list at
                               // position 0, tagged isCollect; an isSmallVideo other than 0, 1 or
                               // 2 opens nothing.
                               if (res.isSmallVideo==1) {//小视频
                                   val bundle= Bundle()
                                   bundle.putParcelableArrayList("list", ArrayList<Parcelable>().apply { add(res) })
                                   bundle.putString("catid",res.catid)
                                   bundle.putInt("position",0)
                                   bundle.putString("tag","isCollect")
                                   ARouter.getInstance().build("/module_video/videoFragment/SmallVide_dy_info").with(bundle).navigation()

                               } else if (res.isSmallVideo==0){//普通视频
                                   startActivity(Intent(activity, NewsVideoInfoActivity::class.java).putExtra("id",res.id))
                               }else if (res.isSmallVideo==2){//专辑视频
                                   startActivity(Intent(context,NewsVideoInfoActivity::class.java).putExtra("id",item.id))
                               }
                           }
                           "3.1" ->{
                           }
                           "4" ->{
                           }
                           "5" -> startActivity(Intent(activity, JzLiveActivity::class.java).apply { putExtra("id", res.id) })
                           "6" -> RouterUtil.launchRadioInfo(res.id,res.isRadioType)
                       }

                   }
                   "iv_delete"->{
                       val res = adapter.data[position]
                       // Updates the store through CollectUtil for the row read at this position,
                       // before removeAt shifts the later rows up by one.
                       CollectUtil.getInstance().saveAndCancel(res.newsType,res)
                       adapter.removeAt(position)
                       // Reloads from the store once one row or none remains: with 3 rows, a
                       // delete leaves 2 and no reload; with 2 rows, it leaves 1 and getData
                       // rebuilds the list.
                       if (adapter.data.size<=1){
                           getData()
                       }
                   }
               }
            }

        })
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(activity!!, 6f)))
        recyclerView.adapter = adapter
    }

    fun initListeners() {
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNo++
                getData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                isFirst = true
                pageNo = 1
                getData()
            }
        })

        autoRefresh()
    }

    // Shows the refresh animation and fires onRefresh, then scrolls the list back to the top.
    fun autoRefresh() {
        smartRefreshLayout.autoRefresh()
        recyclerView.smoothScrollToPosition(0)
    }

    fun getData() {
        when (mType) {
            "collect" -> {
                // Concatenates each key's stored items in key order: keys a and b holding 2 and 1
                // items give 3 rows, with a's items first.
                if (mKey.size > 0) {
                    val pagerData= ArrayList<NewsListRes>()
                    for (i in 0 until mKey.size) {
                        val key = mKey[i]
                        val indexData = CollectUtil.getInstance().getCollectData(key)
                        pagerData.addAll(indexData)
                    }
                    if (pagerData.size>0){
                        adapter.setNewInstance(pagerData)
                    }else{
                        adapter.setNewInstance(pagerData)
                        adapter.setEmptyView(R.layout.base_layout_empty)
                    }
                }else{
                    // With no keys, the adapter's current rows are left as they are; only the
                    // empty layout is set.
                    adapter.setEmptyView(R.layout.base_layout_empty)
                }
                // Ends the refresh state started by autoRefresh or a pull; the search type skips
                // this.
                smartRefreshLayout.finishRefresh()
            }
            "search" -> {
            }
        }

    }


    override fun onResume() {
        super.onResume()
        if (isFirst) refreshData()
    }

//    刷新
    fun refreshData() {
        val tabData = CollectUtil.getInstance().getCollectTabData()
        // An empty tab list keeps the previous keys rather than clearing them, so getData still
        // reads the old keys.
        if (tabData.size>0){
            val tabKeys: MutableList<String> = ArrayList()
            for (i in 0 until tabData.size) {
                tabKeys.add(tabData[i].first)
            }
            mKey.clear()
            mKey.addAll(tabKeys)

        }
        getData()

    }

}
