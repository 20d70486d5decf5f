/*
 * Shows one live or video news item: it reads an "id" extra, loads the item over the network,
 * plays its video addresses in the SuperPlayer view, renders its title, author and HTML content,
 * and lists recommended items below. initViews starts the load through getData, whose success
 * callback feeds setVideoInfo and then getNewsInfo. getNewsInfo stores newsInfo and the collect
 * flag, which the collect button's listener later flips and saves. The lifecycle overrides forward
 * resume, pause and destroy to the player, and skip pausing and resetting while it is in float
 * mode. onNewIntent reuses this activity for a new id by resetting the scroll and loading again.
 */
package com.jalromex.module_base.video

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.jalromex.module_base.R
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.base_api.res_data.Movie_blankurl
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.html.HtmlUtil
import com.jalromex.module_base.image.ImageUtil
import com.jalromex.module_base.publicNet.GetNet
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_base.widget.DrawableTextView
import com.jalromex.module_base.widget.RecommendNewsView
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.activity_jz_live.*

//视频直播统一跳转
class JzLiveActivity : BaseActivity() {

    // Mirrors whether the shown item is in the local collection; getNewsInfo sets it from
    // CollectUtil and the collect button flips it before calling saveAndCancel.
    private var isMyCollect=false
    // Null until the first successful load, and while it is null a click on the collect button
    // does nothing.
    private var newsInfo:NewsListRes?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_jz_live
    }

    override fun getMTheme(): Int {
        return R.style.LiveTheme
    }

    override fun initEvents() {
        super.initEvents()
        // The loading state shown here is cleared by showSuccess in both the success and the
        // failure callback of getData.
        showLoading()
    }
    override fun onResume() {
        super.onResume()
        // Only a paused player is resumed, and if it was in float mode it is switched back to
        // window mode.
        if (superVodPlayerView.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            superVodPlayerView.onResume()
            if (superVodPlayerView.playerMode == SuperPlayerDef.PlayerMode.FLOAT)
            {
                superVodPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
            }
        }
        // Hides the system bars again when returning in fullscreen mode; API 19 and above uses the
        // immersive sticky flags, while API 12 to 18 assigns View.GONE as the visibility flags.
        if (superVodPlayerView.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            val decorView: View = this.window.decorView ?: return
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && android.os.Build.VERSION.SDK_INT < 19
            ) { // lower api
                decorView.systemUiVisibility = View.GONE
            } else if (android.os.Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
        // Registered again on every resume; the small-window back button finishes the activity,
        // and entering fullscreen hides the status bar placeholder view.
        superVodPlayerView.setPlayerViewCallback(object : SuperPlayerView.OnSuperPlayerViewCallback {
            override fun onStartFullScreenPlay() {
                Log.d("Tag", "onStartFullScreenPlay")
                statusBarView.visibility=View.GONE
            }
            override fun onStopFullScreenPlay() {
                Log.d("Tag", "onStopFullScreenPlay")
            }
            override fun onClickFloatCloseBtn() {
            }
            override fun onClickSmallReturnBtn() {
                this@JzLiveActivity.finish()
            }
            override fun onStartFloatWindowPlay() {}
        })
    }
    override fun onPause() {
        super.onPause()
        // In float mode the player is not paused, so playback continues while the activity is
        // paused.
        if (superVodPlayerView.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // release() runs in every case, but resetPlayer() runs only when the player is not in
        // float mode.
        superVodPlayerView.release()
        if (superVodPlayerView.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView.resetPlayer()
        }
    }
    /**
     * 状态栏的处理
     */
    override fun isUserBaseStatusBar():Boolean {
        ImmersionBar.with(this)
            .statusBarView(R.id.statusBarView)
            .statusBarColor(R.color.black)
            .keyboardEnable(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
        return false
    }

    override fun initViews() {
        super.initViews()
        // The screen stays on while this window is shown, so playback is not cut off by the screen
        // timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initListeners()
        var id= intent.getStringExtra("id")
        getData(id)
    }

    fun initListeners(){
        findViewById<DrawableTextView>(R.id.dtv_collect)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val res = newsInfo
                if (res!=null){
                    isMyCollect=!isMyCollect
                    if (isMyCollect){
                        findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(R.drawable.sc_icon_1,R.color.clo_434343)
                        findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("已收藏")
                    }else{
                        findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(R.drawable.sc_icon_3,R.color.clo_434343)
                        findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("收藏")
                    }
                    CollectUtil.getInstance().saveAndCancel(Collect.NEWS_LIVE,res)
                }
            }
        })
    }
    fun getData(id:String){
        // Recommended items are routed by news_type_id: "1" article, "2" image browser, "3" video
        // detail, "5" this activity with the item's id, "6" radio by catid, "7" small video, and
        // "11" special topic only when catid is not null; "4" and any other value do nothing.
        findViewById<RecommendNewsView>(R.id.recommendNewsView)?.getData(id,this,true, object : RecommendNewsView.ItemClickNewsListener{
            override fun onClickCallBack(position: Int, item: NewsListRes) {
                when(item.news_type_id){
                    "1"-> RouterUtil.launchArticleInfo(item.id)
                    "2"->ImageUtil.imageBrowser(this@JzLiveActivity,0,item.id)
                    "3"->startActivity(Intent(this@JzLiveActivity,NewsVideoInfoActivity::class.java).putExtra("id", item.id))
                    "4"->{}
                    "5"->startActivity(Intent(this@JzLiveActivity, JzLiveActivity::class.java).putExtra("id", item.id))
                    "6"->RouterUtil.launchRadioInfo(item.catid,1)
                    "7"->RouterUtil.launchSmallVideoInfo(item)
                    "11"->if (item.catid!=null){RouterUtil.launchSpecialInfo(item.catid!!)}
                }
            }
        })
        // callBackData is the success path and callBackMessage the failure path, which shows the
        // message in the empty view.
        GetNet.getNews.NewsInfo(this,id,object : GetNet.getNews.CallbackData{
            override fun callBackData(newsInfo: ApiResponse<NewsListRes>?) {
                showSuccess()
                var data=newsInfo?.data as NewsListRes
                // An item with an empty id counts as not found: the empty view with retry is shown
                // and the response message is toasted.
                if (TextUtils.isEmpty(data.id)){
                    setEmptyView(true)
                    ToasUtil.showTextToas(newsInfo.message)
                    return
                }
                setEmptyView(false)
                if (data!=null){
                    // The player is set up before the title, content and collect state are filled
                    // in.
                    setVideoInfo(data.movie_blankurl,data.title)
                    getNewsInfo(data)
                }
            }
            override fun callBackMessage(msg: String?) {
                showSuccess()
                setEmptyMessage(msg)
            }
        })
    }
    /**
     * 设置空视图
     */
    fun setEmptyView(isShow:Boolean){
        // The retry button reads "id" from the current intent, so after onNewIntent a retry loads
        // the latest id, not the first one.
        if (isShow){
            ll_parent.visibility=View.GONE
            emptView.visibility=View.VISIBLE
            emptView.findViewById<AppCompatTextView>(R.id.tv_retry).visibility=View.VISIBLE
            emptView.findViewById<AppCompatTextView>(R.id.tv_retry).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    intent?.let {
                        var id= intent.getStringExtra("id")
                        id?.let {
                            getData(id)
                        }
                    }
                }
            })
        }else{
            ll_parent.visibility=View.VISIBLE
            emptView.visibility=View.GONE
        }
    }
    /***
     * 异常情况显示文字
     */
    fun setEmptyMessage(message: String?){
        // Unlike setEmptyView, this leaves the retry button's visibility as it is and only sets
        // the text.
        ll_parent.visibility=View.GONE
        emptView.visibility=View.VISIBLE
        emptView.findViewById<AppCompatTextView>(R.id.tv_empty).text=message
    }
    /**
     * 视频详情
     */
    fun getNewsInfo(info:NewsListRes){
        // Storing the item here is what lets the collect button save or cancel it.
        newsInfo=info
        findViewById<TextView>(R.id.tv_title)?.setText(info.title)
        findViewById<TextView>(R.id.tv_tips)?.setText(info.author)
        HtmlUtil.initWebView(webView,info.content)
        // The collect state is read from CollectUtil on every load, so the button shows the stored
        // state for this item rather than the flag left from an earlier item.
        isMyCollect=CollectUtil.getInstance().isSave(Collect.NEWS_LIVE,info)
        // The collect button is made visible only once an item has loaded.
        findViewById<DrawableTextView>(R.id.dtv_collect).visibility=View.VISIBLE
        if (isMyCollect){
            findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(R.drawable.sc_icon_1,R.color.clo_434343)
            findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("已收藏")
        }else{
            findViewById<DrawableTextView>(R.id.dtv_collect)?.setLeftDrawableIsSelect(R.drawable.sc_icon_3,R.color.clo_434343)
            findViewById<DrawableTextView>(R.id.dtv_collect)?.setText("收藏")
        }
    }
    fun setVideoInfo(videoUrlList: List<Movie_blankurl>, title:String?){
        val model = SuperPlayerModel()
        model.title = title
        model.multiURLs = ArrayList()
        // Adds one SuperPlayerURL per Movie_blankurl, built from move_blank_url and
        // move_blank_name in list order; with two entries multiURLs holds two and index 0, the
        // first, plays.
        for (i in 0 until videoUrlList.size) {
            model.multiURLs.add(SuperPlayerModel.SuperPlayerURL(videoUrlList[i].move_blank_url, videoUrlList[i].move_blank_name))
        }
        model.playDefaultIndex = 0
        superVodPlayerView.playWithModel(model)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later retries read the new id.
        setIntent(intent)
        // The view scrolls back to the top, so the new item is not shown at the old scroll
        // position.
        scrollView.scrollY=0
        intent?.let {
            var id= intent.getStringExtra("id")
            id?.let {
                getData(id)
            }
        }
    }
}
