/*
 * Plays a video and resumes it from a position stored on the server, then stores the position back
 * when the screen is destroyed. setVideoInfo and setVideoTestInfo ask getVideoTime for the stored
 * position when the user has a token, then build a player model and pass that time to
 * setRecordStartTime; without a token they start at 0. news_id and currentPlayUrl are shared
 * between this start path and savePlayTime, which onDestroy calls before releasing the player.
 * Subclasses can add a child layout inside frameLayout and handle retry taps on the empty view.
 */
package com.jalromex.module_base.video

import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import com.tencent.liteav.demo.superplayer.SuperPlayerModel
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.R
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.BaseStringEntity
import com.jalromex.module_base.base_api.res_data.Transcoding
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.activity_base_video.*

open class BaseVideoActivity : BaseActivity(), com.jalromex.module_base.video.data.SaveVideoTime {
    private var recordTime: Int? = 0
    // Key the position is stored under; setPlayConfig and setVideoTestInfo assign it from their
    // file argument.
    private var currentPlayUrl = "";
    // Id sent with both the position lookup and the save, so subclasses should set it before
    // starting playback.
    var news_id = "";
    override fun getLayoutId(): Int {
        return R.layout.activity_base_video
    }
    override fun getMTheme(): Int {
        return R.style.LiveTheme;
    }
    override fun initEvents() {
        super.initEvents()
        // The loading state stays until hideLoading or setEmptyMessage calls showSuccess.
        showLoading()
    }
    /**
     * 视频播放相关
     */
    override fun onResume() {
        super.onResume()
        // Only a paused player is resumed, and a player left in float mode is brought back to
        // window mode.
        if (superVodPlayerView1.playerState == SuperPlayerDef.PlayerState.PAUSE) {
            superVodPlayerView1.onResume()
            if (superVodPlayerView1.playerMode == SuperPlayerDef.PlayerMode.FLOAT) {
                superVodPlayerView1.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW)
            }
        }
        if (superVodPlayerView1.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            val decorView = getWindow().decorView ?: return
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                decorView.systemUiVisibility = View.GONE
            } else if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and later the status and navigation bars are hidden again with sticky
                // immersive mode, so a swipe shows them only briefly.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        }
        // The callback is registered again on every resume; the small return button closes the
        // screen, and entering fullscreen hides statusBarView.
        superVodPlayerView1.setPlayerViewCallback(object : SuperPlayerView.OnSuperPlayerViewCallback {
            override fun onStartFullScreenPlay() {
                Log.d("Tag", "onStartFullScreenPlay")
                statusBarView.visibility = View.GONE
            }
            override fun onStopFullScreenPlay() {
                Log.d("Tag", "onStopFullScreenPlay")
            }
            override fun onClickFloatCloseBtn() {
            }
            override fun onClickSmallReturnBtn() {
                finish()
            }
            override fun onStartFloatWindowPlay() {
            }
        })
    }
    override fun onPause() {
        super.onPause()
        // 视频播放相关
        if (superVodPlayerView1.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            // A float-mode player is not paused, so it keeps playing while the screen is in the
            // background.
            superVodPlayerView1.onPause()
        }
    }
    override fun onDestroy() {
        // The position is saved here, before release() below; resetPlayer is skipped in float
        // mode.
        super.onDestroy()
        // 保存视频时间
        savePlayTime();
        // 视频播放相关
        superVodPlayerView1.release()
        if (superVodPlayerView1.playerMode != SuperPlayerDef.PlayerMode.FLOAT) {
            superVodPlayerView1.resetPlayer()
        }
    }
    override fun isUserBaseStatusBar(): Boolean {
        // Applies a black status bar through statusBarView, with keyboardEnable so the layout
        // adjusts for the soft keyboard, then returns false.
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
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A value of 0 means no child layout; otherwise it is inflated without attaching, so
        // initChildView sees it before it is added to frameLayout.
        if (getInflaterChildView() > 0) {
            val viewG = LayoutInflater.from(this).inflate(getInflaterChildView(), frameLayout, false)
            initChildView(viewG)
            frameLayout.addView(viewG)
        }
    }
    // Completion callback for saveVideoTime, called on both success and failure of the request.
    open interface SaveVideoTime {
        fun finish()
    }
    // getVideoTime reports either a stored position or a failure, and each caller then starts from
    // 0 on failure.
    open interface ResultVideoTime {
        fun callBackTime(time: Int)
        fun callBackFail()
    }
    open fun getInflaterChildView(): Int {
        return 0
    }
    open fun initChildView(viewG: View) {}
    open  fun onReTryRefresh() {}

    fun hideLoading() {
        showSuccess()
    }
    fun setVideoInfo(videoUrlList: List<Transcoding>, title: String?, image: String?, file: String) {
        // With no transcodings nothing is played and currentPlayUrl keeps its old value.
        if (videoUrlList.size <= 0) {
            return
        }
        val userInfo: UserInfo = BaseApplication.getInstance().userInfo;
        // With a token, playback waits for the asynchronous lookup; without one it starts at once
        // from 0.
        if (!TextUtils.isEmpty(userInfo.token)) {
            if (news_id != null) {
                getVideoTime(news_id, file, object : BaseVideoActivity.ResultVideoTime {
                    override fun callBackTime(time: Int) {
                        setPlayConfig(videoUrlList, title, image, file, time)
                    }

                    override fun callBackFail() {
                        setPlayConfig(videoUrlList, title, image, file, 0)
                    }
                })
            }
        } else {
            setPlayConfig(videoUrlList, title, image, file, 0)
        }

    }
    // file becomes currentPlayUrl, the key savePlayTime stores the position under.
    fun setPlayConfig(videoUrlList: List<Transcoding>, title: String?, image: String?, file: String, time: Int) {
        val mPlayerModel = SuperPlayerModel()
        mPlayerModel.title = title
        mPlayerModel.multiURLs = ArrayList<SuperPlayerModel.SuperPlayerURL>()
        currentPlayUrl = file
        val size = videoUrlList.size
        // Each transcoding becomes one selectable quality; the default is the last entry whose
        // en_name is "standard", so [hd, standard, sd] gives index 1.
        for (index in 0 until size) {
            mPlayerModel.multiURLs.add(SuperPlayerModel.SuperPlayerURL(videoUrlList[index].url,
                    videoUrlList[index].name))
            if (TextUtils.equals(videoUrlList.get(index).en_name, "standard")) {
                mPlayerModel.playDefaultIndex = index;
            }
        }
        // The start time is set before playWithModel begins playback.
        superVodPlayerView1.setRecordStartTime(time)
        superVodPlayerView1.playWithModel(mPlayerModel)
    }
    // 测试直接连接视频
    fun setVideoTestInfo(title: String?, image: String?, file: String) {
        val userInfo: UserInfo = BaseApplication.getInstance().userInfo;
        if (!TextUtils.isEmpty(userInfo.token)) {
            if (news_id != null) {
                currentPlayUrl = file
                getVideoTime(news_id, file, object : ResultVideoTime {
                    override fun callBackTime(time: Int) {
                        setPlayTestConfig(title, image, file, time)
                    }

                    override fun callBackFail() {
                        setPlayTestConfig(title, image, file, 0)
                    }
                })
            }
        } else {
            setPlayTestConfig(title, image, file, 0)
        }

    }

    fun setPlayTestConfig(title: String?, image: String?, file: String, time: Int) {
        val mPlayerModel = SuperPlayerModel()
        mPlayerModel.title = title
        mPlayerModel.multiURLs = ArrayList<SuperPlayerModel.SuperPlayerURL>()
        // The one file is listed five times, labelled "清晰+1" to "清晰+5", which fills the quality
        // list from a single source.
        for (i in 0..4) {
            mPlayerModel.multiURLs.add(SuperPlayerModel.SuperPlayerURL(file,
                    "清晰+" + (i + 1)))
        }
        superVodPlayerView1.setRecordStartTime(time)
        superVodPlayerView1.playWithModel(mPlayerModel)
    }

    fun isShowVideoView(isShow: Boolean) {
        if (isShow) {
            superVodPlayerView1.setVisibility(View.VISIBLE)
        } else {
            superVodPlayerView1.setVisibility(View.GONE)
        }
    }

    // Shows the empty view in place of ll_parent, with a retry button that calls onReTryRefresh.
    fun setEmptyView(isShow: Boolean) {
        if (isShow) {
            ll_parent.visibility = View.GONE
            emptView.visibility = View.VISIBLE
            emptView.findViewById<AppCompatTextView>(R.id.tv_retry).visibility = View.VISIBLE
            emptView.findViewById<AppCompatTextView>(R.id.tv_retry).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    onReTryRefresh()
                }

            })
        } else {
            ll_parent.visibility = View.VISIBLE
            emptView.visibility = View.GONE
        }
    }

    // Also ends the loading state, so the message is visible at once.
    fun setEmptyMessage(message: String?) {
        ll_parent.visibility = View.GONE
        emptView.visibility = View.VISIBLE
        emptView.findViewById<AppCompatTextView>(R.id.tv_empty).text = message
        showSuccess()
    }

    // 保存播放时间
    fun savePlayTime() {
        // The player's currentSeek is truncated to a whole number before sending.
        val playTime: Int = superVodPlayerView1.currentSeek.toInt()
        if (news_id != null) {
            saveVideoTime(news_id, currentPlayUrl, playTime, object : SaveVideoTime {
                override fun finish() {
                    Log.d("tag", "finish");
                }
            })
        }
    }

    open override fun saveVideoTime(news_id: String, file: String, time: Int, finish: SaveVideoTime) {
        // With no token nothing is sent and finish is never called.
        if (!TextUtils.isEmpty(BaseApplication.getInstance().userInfo.token)) {
            val map = HashMap<String, String>()
            map["news_id"] = news_id
            map["file"] = file
            map["time"] = time.toString()
            ApiUtil.getJkProjectApi().recordVideoTime(BaseApplication.getInstance().version, map)
                    .observeForever(BaseObserver<ApiResponse<Any>>(object : BaseObserverCallBack<ApiResponse<Any>>() {
                        override fun onSuccess(data: ApiResponse<Any>) {
                            finish.finish()
                        }

                        override fun onFail(msg: String?) {
                            // finish runs before the base failure handling, so the caller is told
                            // on both outcomes.
                            finish.finish()
                            super.onFail(msg)
                        }
                    }))
        }
    }

    // 获取视频播放时间
    override fun getVideoTime(news_id: String, file: String, callBack: ResultVideoTime) {
        ApiUtil.getJkProjectApi().getVideoTime(BaseApplication.getInstance().version, news_id, file)
                .observe(this, BaseObserver(object : BaseObserverCallBack<ApiResponse<BaseStringEntity>>() {

                    override fun onFail(msg: String?) {
                        callBack.callBackFail()
                        super.onFail(msg)
                    }
                    override fun onSuccess(data: ApiResponse<BaseStringEntity>) {
                        val time = data.getData()!!.time
                        // A non-empty time such as "120" starts playback at 120; an empty one
                        // counts as failure and playback starts at 0.
                        if (!TextUtils.isEmpty(time)) {
                            callBack.callBackTime(time.toInt())
                        }else {
                            callBack.callBackFail()
                        }
                    }
                }))
    }
}
