/*
 * Shows one news article whose id arrives in the launching intent. initViews starts a loading
 * state and calls getData, which asks RecommendNewsView for related items and GetNet for the
 * article itself. The fetch callback fills in the title, byline, subtitle, eyebrow and web
 * content, or switches to an empty view whose retry calls getData again. newsListRes and
 * isMyCollect hold the loaded article and its collect state, and the collect button and the scroll
 * listener both read them.
 */
package com.garlara.module_jz.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.garlara.module_jz.R
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.html.HtmlUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.publicNet.GetNet
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_base.video.JzLiveActivity
import com.jalromex.module_base.video.NewsVideoInfoActivity
import com.jalromex.module_base.widget.RecommendNewsView
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.activity_article_text.*

class ArticleTextActivity : BaseActivity(){
    // This stays null until the fetch callback assigns it. The collect click and the scroll
    // listener read it afterwards.
    var newsListRes: NewsListRes?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_article_text
    }

    override fun initViews() {
        super.initViews()
        iv_finish.setOnClickListener{finish()}
        var articleId=intent.getStringExtra("id")
        showLoading()
        getData(articleId)
        // Each tap flips isMyCollect and updates the icon and label first. It then passes the
        // loaded article to CollectUtil.saveAndCancel under Collect.NEWS_ARTICLE, whose result is
        // not read back.
        dtv_collect?.setOnClickListener {
            isMyCollect=!isMyCollect
            if (isMyCollect){
                dtv_collect?.setLeftDrawableIsSelect(com.jalromex.module_base.R.drawable.sc_icon_1, com.jalromex.module_base.R.color.clo_434343)
                dtv_collect?.text="已收藏"
            }else{
                dtv_collect?.setLeftDrawableIsSelect(com.jalromex.module_base.R.drawable.sc_icon_3, com.jalromex.module_base.R.color.clo_434343)
                dtv_collect?.text="收藏"
            }
            CollectUtil.getInstance().saveAndCancel(Collect.NEWS_ARTICLE,newsListRes!!)
        }
        scrollView.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Past 50dp in pixels (150px at density 3), the top bar shows the article title.
                // Scrolling back above that point clears it again.
                if (scrollY>DensityUtil.dp2px(this@ArticleTextActivity,50F)){
                    tv_feedback.text=newsListRes?.title
                }else{
                    tv_feedback.text=""
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    // This tracks whether the current article is collected. It is set from CollectUtil.isSave when
    // the data loads and flipped locally on each tap.
    var isMyCollect=false
    // This is called from initViews and from both retry buttons. Each retry therefore reloads the
    // recommendations as well and runs the whole fill again.
    fun getData(id:String){
        // The click callback routes by news_type_id. Type "4" and any unlisted type do nothing,
        // and "11" navigates only when catid is non-null.
        recommendNewsView.getData(id,this,true,object : RecommendNewsView.ItemClickNewsListener{
            override fun onClickCallBack(position: Int, item: NewsListRes) {
                when(item.news_type_id){
                    "1" -> {//文章
                        RouterUtil.launchArticleInfo(item.id)
                    }
                    "2" -> {//图集
                        ImageUtil.imageBrowser(this@ArticleTextActivity,0,item.id)
                    }
                    "3" -> {//视频
                        var intent= Intent(this@ArticleTextActivity, NewsVideoInfoActivity::class.java)
                            .putExtra("id",item.id)
                        startActivity(intent)
                    }
                    "4" -> {
                    }
                    "5" -> {
                        var intent=Intent(this@ArticleTextActivity, JzLiveActivity::class.java)
                            .putExtra("id",item.id)
                        startActivity(intent)
                    }
                    "6"->{
                        RouterUtil.launchRadioInfo(item.catid, 1)
                    }
                    "7"->{
                        RouterUtil.launchSmallVideoInfo(item)
                    }
                    "11"->{
                        item.catid?.let { RouterUtil.launchSpecialInfo(it) }
                    }
                }
            }

        })
        GetNet.getNews.NewsInfo(this,id,object :GetNet.getNews.CallbackData{
            override fun callBackData(newsInfo: ApiResponse<NewsListRes>?) {
                showSuccess()
              // The response data is forced non-null. An article with an empty id counts as
              // missing, so the server's message is shown as a toast and the empty view replaces
              // the content.
              newsListRes=newsInfo?.data!!
                if (TextUtils.isEmpty(newsListRes?.id)) {
                    ToasUtil.showTextToas(newsInfo.message)
                    scrollView.visibility=View.GONE
                    emptView.visibility=View.VISIBLE
                    // This retry reads the id from the intent again instead of using the
                    // parameter, and it does nothing when the extra is absent.
                    var tv_retry:TextView=emptView.findViewById(R.id.tv_retry)
                    tv_retry.visibility=View.VISIBLE
                    tv_retry.setOnClickListener {
                        intent?.let {
                            val id = intent.getStringExtra("id")
                            id?.let { it1 -> getData(it1) }
                        }
                    }
                    return
                }
                // Visibility is set in both directions so that a successful retry hides the empty
                // view shown earlier.
                scrollView.visibility=View.VISIBLE
                emptView.visibility=View.GONE
              newsListRes?.let {
                  tv_title.text=it.title
                  if (!TextUtils.isEmpty(it.created_at)){
                      // created_at must be a numeric string, because it is converted with toLong
                      // before TimeUtil formats it.
                      var timer= TimeUtil.getSessionTime(it.created_at.toLong())
                      tv_date.text=it.author+"  "+timer
                  }
                  // The subtitle and eyebrow rows are each hidden when their field is empty and
                  // shown with their text otherwise.
                  if (TextUtils.isEmpty(it.title_sub)){
                      tv_title_subject.visibility=View.GONE
                  }else{
                      tv_title_subject.visibility=View.VISIBLE
                      tv_title_subject.text=it.title_sub
                  }
                  if (TextUtils.isEmpty(it.title_eyebrow)){
                      tv_title_eyebrow.visibility=View.GONE
                  }else{
                      tv_title_eyebrow.visibility=View.VISIBLE
                      tv_title_eyebrow.text=it.title_eyebrow
                  }
                  HtmlUtil.initWebView(webView,it.content)
                  // Here id is getData's parameter, so the collect control appears only when a
                  // non-empty id was requested. Its starting state comes from CollectUtil.isSave
                  // and uses the same icon and label as a tap.
                  if (!TextUtils.isEmpty(id)){
                      dtv_collect?.visibility=View.VISIBLE
                      isMyCollect= CollectUtil.getInstance().isSave(Collect.NEWS_ARTICLE,it)
                      if (isMyCollect){
                          dtv_collect?.setLeftDrawableIsSelect(com.jalromex.module_base.R.drawable.sc_icon_1, com.jalromex.module_base.R.color.clo_434343)
                          dtv_collect?.text="已收藏"
                      }else{
                          dtv_collect?.setLeftDrawableIsSelect(com.jalromex.module_base.R.drawable.sc_icon_3, com.jalromex.module_base.R.color.clo_434343)
                          dtv_collect?.text="收藏"
                      }
                  }


              }

            }

            // On a failed request the message goes into the empty view, with the retry button.
            override fun callBackMessage(msg: String?) {
                // This ends the loading state started in initViews before the empty view takes
                // over the screen.
                showSuccess()
                scrollView.visibility=View.GONE
                emptView.visibility=View.VISIBLE
                var tv_empty:TextView=emptView.findViewById(R.id.tv_empty)
                tv_empty.text=msg
                // Unlike the retry for missing data, this one reuses the id parameter directly.
                emptView.findViewById<TextView>(R.id.tv_retry).apply { visibility=View.VISIBLE; setOnClickListener { getData(id) } }
            }

        })
    }

}
