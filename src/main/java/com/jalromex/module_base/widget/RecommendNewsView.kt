/*
 * A LinearLayout that inflates a heading and a RecyclerView, fetches recommended news for an id
 * through ApiUtil's recommendNews call, and shows the result in a MyRecommendAdapter. The
 * constructor inflates the layout and wires the adapter, so getData can be called right after
 * construction. Each getData call observes the request against the given LifecycleOwner and
 * replaces the stored click listener, which the adapter's item clicks forward to. The heading's
 * visibility follows isShowRecommend.
 */
package com.jalromex.module_base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.R
import com.jalromex.module_base.adapters.MyRecommendAdapter
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

/***
 * 相关推荐
 */
class RecommendNewsView : LinearLayout {
    private var recommendAdapter: MyRecommendAdapter? = null
    /**
     * Assigned in the constructor before initAdapter uses it.
     */
    private lateinit var recommend_recycler_view: RecyclerView

    private lateinit var tv_recommend: TextView
    /**
     * Set by getData; until then it is null, and item clicks are ignored through the safe call.
     */
    private var listener: ItemClickNewsListener? = null

    /**
     * Only a constructor taking attrs exists, so the view is built from layout XML or with
     * explicit attrs.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        var view = LayoutInflater.from(context).inflate(R.layout.view_recommend_news, this)
        recommend_recycler_view = view.findViewById(R.id.recommend_recycler_view)
        tv_recommend = view.findViewById(R.id.tv_recommend)
        initAdapter()

    }

    /**
     * Called from the constructor; each call adds another SpaceItemDecoration and replaces the
     * adapter.
     */
    fun initAdapter() {
        recommendAdapter = MyRecommendAdapter()

        // Item spacing is 10dp converted to pixels for the current density.
        recommend_recycler_view.addItemDecoration(
            SpaceItemDecoration(
                DensityUtil.dp2px(
                    context, 10f
                )
            )
        )
        recommend_recycler_view.adapter = recommendAdapter
        // position indexes the adapter's current data, and each item is cast to NewsListRes before
        // it goes to the listener.
        recommendAdapter?.setOnItemClickListener { adapter, view, position ->
            var newsListRes = adapter.data[position] as NewsListRes
            listener?.onClickCallBack(position, newsListRes)
        }
    }


    /**
     * Fetches recommendations for id and shows them as returned; the result is delivered on the
     * owner's lifecycle through BaseObserver.
     */
    fun getData(
        id: String,
        owner: LifecycleOwner,
        isShowRecommend: Boolean = true,
        listener: ItemClickNewsListener
    ) {
        this.listener = listener
        ApiUtil.getJkProjectApi()
            .recommendNews(BaseApplication.getInstance().getVersion(), id, "1")
            .observe(owner, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<List<NewsListRes>>>() {
                override fun onSuccess(data: ApiResponse<List<NewsListRes>>) {
                    if (isShowRecommend) {
                        tv_recommend.visibility = View.VISIBLE
                    } else {
                        tv_recommend.visibility = View.GONE
                    }
                    val mList = data.data
                    // An empty result hides the whole view, including the heading.
                    if (mList.size > 0) {
                        // Casts the returned List to the MutableList that setNewInstance takes.
                        recommendAdapter?.setNewInstance(mList as MutableList<NewsListRes>?)
                    } else {
                        visibility = View.GONE
                    }
                }
            }))
    }

    /**
     * Same request as above, but the given bean is shown first, ahead of the fetched
     * recommendations.
     */
    fun getData(
        id: String,
        bean: NewsListRes,
        owner: LifecycleOwner,
        isShowRecommend: Boolean = true,
        listener: ItemClickNewsListener
    ) {
        // rows is captured by the callback below, and the fetched items are appended after bean.
        val rows = arrayListOf<NewsListRes>()
        rows.add(bean)
        this.listener = listener
        ApiUtil.getJkProjectApi()
            .recommendNews(BaseApplication.getInstance().getVersion(), id, "1")
            .observe(owner, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<List<NewsListRes>>>() {
                override fun onSuccess(data: ApiResponse<List<NewsListRes>>) {
                    if (isShowRecommend) {
                        tv_recommend.visibility = View.VISIBLE
                    } else {
                        tv_recommend.visibility = View.GONE
                    }
                    rows.addAll(data.data)
                    if (rows.size > 0) {
                        recommendAdapter?.setNewInstance(rows)
                    } else {
                        visibility = View.GONE
                    }
                }
            }))
    }


    interface RadioResultListener {
        fun callBackRadioList(list: List<NewsListRes>)
    }

    /***
     * 点击新闻事件
     */
    interface ItemClickNewsListener {
        /**
         * position is the clicked item's index in the adapter's data; item is the NewsListRes at
         * that index.
         */
        fun onClickCallBack(position: Int, item: NewsListRes)
    }
}
