/*
 * Lets the user search, keeps a stored search history shown as chips, and shows results grouped by
 * content type in a tab pager. On the keyboard search action, the trimmed term is saved through
 * MMkvHelper if it is new, and then searchContent requests results, observed with this activity as
 * lifecycle owner. Results are grouped by the label from typeToText in first-seen order. Each
 * group becomes a MySearchFragment, and bind links the indicator, the pager, the titles and the
 * fragments. When a successful response has an empty list, or the history is cleared, the results
 * panel is hidden and initHistory rebuilds the chips from storage.
 */
package com.garlara.module_jz.activity

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.google.android.flexbox.FlexboxLayout
import com.garlara.module_jz.R
import com.garlara.module_jz.fragment.MySearchFragment
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseBindTabPagerActivity
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.SaveHistoryBean
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_base.widget.ClearEditText
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import net.lucode.hackware.magicindicator.MagicIndicator

class SearchActivity : BaseBindTabPagerActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initViews() {
        super.initViews()
        initListeners()
        initHistory()
    }

    fun initListeners() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finishAfterTransition() }
        // The listener returns false for every action, so the editor's default handling still runs
        // after a search.
        findViewById<ClearEditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击搜索
                val str: String = findViewById<ClearEditText>(R.id.etSearch).text.toString()
                val trim: String = str.trim()
                val saveHistoryBean = SaveHistoryBean()
                saveHistoryBean.str = trim
                val searchHistoryRecord = MMkvHelper.getInstance()
                    .getSearchHistoryRecord(SaveHistoryBean::class.java)
                // The records are reduced to their text so contains compares strings rather than
                // bean instances.
                val list = toList(searchHistoryRecord)
                // Blank terms are not stored. Entries are compared by trimmed text, so duplicates
                // are not stored and new terms are appended last. A repeated term is still searched.
                if (trim.isNotEmpty() && !list.contains(trim)) {
                    searchHistoryRecord.add(saveHistoryBean)
                    MMkvHelper.getInstance().saveSearchHistoryRecord(searchHistoryRecord)
                }
                searchContent(trim)
            }
            false
        }
        val view = findViewById<View>(R.id.lu_history)
        // Clearing the history also hides the results panel, and initHistory then leaves the
        // history area visible but with no chips.
        view.findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            MMkvHelper.getInstance().clearSearchHistory()
            findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
            initHistory()
        }
    }

    /**
     * Keeps record order and requires every stored str to be non-null because of the !! assertion.
     */
    fun toList(children: List<SaveHistoryBean>): List<String> {
        val list = ArrayList<String>()
        for (saveHistoryBean in children) {
            list.add(saveHistoryBean.str!!)
        }
        return list
    }

    /**
     * Existing chips are removed first, so repeated calls rebuild the area rather than adding
     * duplicate chips.
     */
    fun initHistory() {
        findViewById<View>(R.id.lu_history).visibility = View.VISIBLE
        findViewById<View>(R.id.lu_history).findViewById<FlexboxLayout>(R.id.flexLayout)
            .removeAllViews()
        val searchHistoryRecord = MMkvHelper.getInstance()
            .getSearchHistoryRecord(SaveHistoryBean::class.java)
        // A search stores no blank term; a first record with an empty str still shows no chips.
        if (searchHistoryRecord.size == 0 || TextUtils.isEmpty(searchHistoryRecord[0].str)) {
            //没有记录
        } else {
            // One chip per record in stored order, so the oldest term comes first because new
            // terms are appended.
            for (i in 0 until searchHistoryRecord.size) {
                val saveHistoryBean = searchHistoryRecord[i]
                val textView = createTv(
                    findViewById<View>(R.id.lu_history)
                        .findViewById<FlexboxLayout>(R.id.flexLayout)
                )
                textView.setText(saveHistoryBean.str)
                // Tapping a chip fills the box and searches directly, without changing the stored
                // history or its order.
                textView.setOnClickListener {
                    findViewById<ClearEditText>(R.id.etSearch).setText(saveHistoryBean.str)
                    searchContent(saveHistoryBean.str)
                }
                findViewById<View>(R.id.lu_history).findViewById<FlexboxLayout>(R.id.flexLayout)
                    .addView(textView)
            }
        }
    }

    /**
     * The parent is passed only for layout params, and attachToRoot is false, so the caller must
     * add the view itself.
     */
    private fun createTv(flexboxLayout: FlexboxLayout): AppCompatTextView {
        return layoutInflater
            .inflate(
                R.layout.flextlayout_item_label, flexboxLayout
                , false
            ) as AppCompatTextView

    }

    /**
     * The term is sent as given, together with the application version, and may be null.
     */
    fun searchContent(content: String?) {
        ApiUtil.getJkProjectApi()
            .getSearchResult(BaseApplication.getInstance().version, content)
            .observe(
                this,
                BaseObserver(object :
                    BaseObserverCallBack<ApiResponse<MutableList<NewsListRes>>>() {
                    // A failure only defers to the base callback, so the current history or
                    // results stay on screen.
                    override fun onFail(msg: String?) {
                        super.onFail(msg)
                    }

                    override fun onSuccess(result: ApiResponse<MutableList<NewsListRes>>) {
                        val data: List<NewsListRes>? = result.getData()
                        // A null payload leaves the screen unchanged.
                        if (data != null) {
                            // LinkedHashMap keeps the tabs in the order each label first appears:
                            // types video, article, video give two tabs, with video first holding
                            // two items.
                            val linkedHashMap = LinkedHashMap<String, MutableList<NewsListRes>>()
                            for (res in data) {
                                // Unknown type ids all fall into the default label, so they share
                                // one tab.
                                val typeToText: String = typeToText(res.news_type_id)
                                var itemsOfType = linkedHashMap[typeToText]
                                // Every result is marked as collected before it is shown.
                                res.setIsCollect(true)
                                if (itemsOfType != null) {
                                    itemsOfType.add(res)
                                } else {
                                    itemsOfType = ArrayList<NewsListRes>()
                                    itemsOfType.add(res)
                                    linkedHashMap[typeToText] = itemsOfType
                                }
                            }
                            // The map is empty only when the returned list is empty.
                            if (linkedHashMap.size > 0) {
                                findViewById<View>(R.id.lu_history).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_search).visibility =
                                    View.VISIBLE
                                // 创建fragment和title，展示用
                                var index = 0
                                val fragments: MutableList<BaseFragment> =
                                    ArrayList<BaseFragment>()
                                val titles =
                                    arrayOfNulls<String>(linkedHashMap.size)
                                // Fragments and titles are filled in the same pass, so index i of
                                // each refers to the same group.
                                for ((key, value) in linkedHashMap) {
                                    fragments.add(MySearchFragment(value))
                                    titles[index] = key
                                    index++
                                }
                                // Each search rebinds the indicator and pager with the new groups.
                                bind(
                                    findViewById<MagicIndicator>(R.id.magic_indicator),
                                    findViewById<ViewPager>(R.id.view_pager),
                                    titles,
                                    fragments
                                )
                            }else{
                                findViewById<LinearLayout>(R.id.ll_search).visibility =
                                    View.GONE
                                initHistory()
                            }
                        }
                    }
                })
            )
    }

    /**
     * 将内容类型转换为展示用的标签文字
     *
     * @param newsTypeId 内容类型
     * @return 标签文字
     */
    fun typeToText(newsTypeId: String): String {
        // Any id that matches none of the Collect constants gets the plain-text label.
        if (newsTypeId == Collect.NEWS_ARTICLE) {
            return "新闻"
        } else if (newsTypeId == Collect.NEWS_PIC) {
            return "图集"
        } else if (newsTypeId == Collect.NEWS_VIDEO) {
            return "视频"
        } else if (newsTypeId == Collect.NEWS_OUTER_CONTENT) {
            return "外链内容"
        } else if (newsTypeId == Collect.NEWS_LIVE) {
            return "直播"
        } else if (newsTypeId == Collect.NEWS_RADIO) {
            return "电台"
        } else {
            return "文本"
        }
    }

}
