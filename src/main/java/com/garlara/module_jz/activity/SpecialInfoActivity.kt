/*
 * Shows a topic page for the catid carried in the launching intent: a header with a picture, title
 * and description, above a vertical list of news items. Pull-to-refresh calls getData, which
 * fetches the topic by catid, hands the category to setTopView and the items to setBottomView,
 * then stops the refresh spinner. Tapping an item opens a screen chosen by its news_type_id, and a
 * type "11" item opens this same screen for a nested catid. fl_parent and emptView are toggled so
 * that either the content or the empty/error view is shown, not both.
 */
package com.garlara.module_jz.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.garlara.module_jz.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.adapters.MyCollectAdapter
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.SpecialNewsInfoRes
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.SpannableStringUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import com.jalromex.module_base.widget.SpaceItemDecoration
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

import kotlinx.android.synthetic.main.activity_special_info.*

class SpecialInfoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_special_info
    }

    // initListener ends with autoRefresh, so the adapter from initView and the refresh listener
    // both have to exist before that call.
    override fun initViews() {
        super.initViews()
        showLoading()
        initView()
        initListener()
    }

    // A repeat launch of this screen reloads, for the new intent's catid, and scrolls the list
    // back to the top.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        autoRefresh()
    }

    fun initListener() {
        // Only pull-to-refresh is used, so the onLoadMore branch below stays idle while load more
        // is switched off.
        smartRefreshLayout.setEnableLoadMore(false)
        iv_finish.setOnClickListener { finish() }
        iv_more.setOnClickListener {

        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNo = 1
                getData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageNo++
                getData()
            }
        })
        // This runs after the listener is attached, so the automatic refresh reaches onRefresh and
        // starts the first getData.
        autoRefresh()
    }

    fun initView() {
        adapter = MyCollectAdapter()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpaceItemDecoration(DensityUtil.dp2px(this, 10f)))
        // The adapter's data is the NewsListRes list passed in setBottomView, which is why the
        // cast holds; a news_type_id not listed below, such as "7", does nothing.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val dataList = adapter.data
            val res: NewsListRes = dataList[position] as NewsListRes
            when (res.news_type_id) {
                "1" -> {
                    startActivity(
                        Intent(
                            this@SpecialInfoActivity,
                            ArticleTextActivity::class.java
                        ).apply {
                            putExtra("id", res.id)
                        }
                    )
                }
                "2" -> {
                    ImageUtil.imageBrowser(this@SpecialInfoActivity, 0, res.id)
                }
                "3" -> {
                    startActivity(
                        Intent(this@SpecialInfoActivity, NewsVideoInfoActivity::class.java).putExtra(
                            "id",
                            res.id
                        )
                    )
                }
                "4" -> {

                }
                "5" -> {
                    val intent = Intent(this, JzLiveActivity::class.java)
                        .putExtra("id", res.id)
                    startActivity(intent)
                }

                "6" -> {
                    // Radio items are opened by their category id rather than their item id.
                    RouterUtil.launchRadioInfo(res.catid, 1)
                }

                "11" -> {
                    // A nested topic page opens only when catid is non-null, and its intent
                    // carries catid alone, which is the only extra that getData reads.
                    res.catid?.let {
                        startActivity(Intent(this@SpecialInfoActivity, SpecialInfoActivity::class.java).apply {
                            putExtra("catid", res.catid)
                        })
                    }

                }
            }
        }
    }


    fun autoRefresh() {
        smartRefreshLayout.autoRefresh()
        // Moves the list back to its first row so that reloaded content is seen from the top.
        recyclerView.smoothScrollToPosition(0)
    }


    // Set to 1 by refresh and retry, and raised by load more; the request in getData is built from
    // catid and the app version.
    private var pageNo = 0

    fun getData() {
        // catid is read from the current intent on each call, so after onNewIntent the request
        // follows the newest launch; without a catid no request is sent.
        intent?.let { intent ->
            val catid = intent.getStringExtra("catid")
            catid?.let { catid ->
                ApiUtil.getJkProjectApi().getZtList(BaseApplication.getInstance().version, catid).observe(
                    this,
                    BaseObserver(object : BaseObserverCallBack<ApiResponse<SpecialNewsInfoRes>>() {
                        override fun onSuccess(data: ApiResponse<SpecialNewsInfoRes>) {
                            showSuccess()
                            // An empty category id is treated as a missing topic and shows the
                            // full empty view, yet the header and list are still filled from the
                            // same response.
                            val res = data.data as SpecialNewsInfoRes
                            val category: SpecialNewsInfoRes.Category = res.category
                            val mdata: MutableList<NewsListRes> = res.data
                            if (TextUtils.isEmpty(category.id)) {
                                setEmptyView(true)
                            } else setEmptyView(false)
                            setTopView(category)
                            setBottomView(mdata)
                            // Both finish calls run because one listener serves refresh and load
                            // more, and whichever of them is active has to be stopped.
                            smartRefreshLayout.finishRefresh()
                            smartRefreshLayout.finishLoadMore()
                        }


                        override fun onFail(msg: String?) {
                            // showSuccess clears the loading state first, and the failure message
                            // then replaces the content through setEmptyMessage.
                            showSuccess()
                            super.onFail(msg)
                            smartRefreshLayout.finishRefresh()
                            smartRefreshLayout.finishLoadMore()
                            setEmptyMessage(msg)
                        }
                    })
                )
            }
        }


    }

    /**
     * 设置顶部数据
     */
    fun setTopView(category: SpecialNewsInfoRes.Category) {
        GlideUtil.getInstance().loadImage(iv_pic, category.shuffling)
        tv_title.text = category.title
        val description = category.description
        // tv_zt receives the description with the zhuanti_icon drawable placed by
        // SpannableStringUtil at Pair(0, 1).
        SpannableStringUtil.instance.setImageToText(
            this, tv_zt, description, com.jalromex.module_base.R.drawable.zhuanti_icon, Pair(0, 1)
        )

    }


    // Created in initView; it is nullable, so the adapter calls elsewhere are skipped if it was
    // never set.
    private var adapter: MyCollectAdapter? = null

    /**
     * 设置中部数据
     */
    fun setBottomView(mdata: MutableList<NewsListRes>) {
        // The tv_mtbd label is shown only when at least one item came back.
        if (mdata.size > 0) {
            tv_mtbd.visibility = View.VISIBLE
            adapter?.setNewInstance(mdata)
        } else {
            tv_mtbd.visibility = View.GONE
            // With no items the adapter drops earlier rows and shows its own empty layout, while the
            // page header from setTopView stays visible.
            adapter?.setNewInstance(mdata)
            adapter?.setEmptyView(R.layout.base_layout_empty)
        }
    }


    /**
     * 设置emptview
     */
    fun setEmptyView(isShow: Boolean) {
        if (isShow) {
            fl_parent.visibility = View.GONE
            emptView.visibility = View.VISIBLE
            emptView.findViewById<TextView>(R.id.tv_retry).apply {
                visibility = View.VISIBLE
                // Retry resets pageNo and calls getData directly, without the refresh-layout
                // animation that autoRefresh would start.
                setOnClickListener {
                    pageNo = 1
                    getData()
                }
            }
        } else {
            fl_parent.visibility = View.VISIBLE
            emptView.visibility = View.GONE
        }
    }

    // Hides the content the same way setEmptyView(true) does and writes message into tv_empty;
    // tv_retry keeps whatever state an earlier setEmptyView call gave it.
    fun setEmptyMessage(message: String?) {
        fl_parent.visibility = View.GONE
        emptView.visibility = View.VISIBLE
        emptView.findViewById<TextView>(R.id.tv_empty).text = message
    }
}
