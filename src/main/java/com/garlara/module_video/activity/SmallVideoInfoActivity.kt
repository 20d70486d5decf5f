/*
 * Plays a vertical, full-screen pager of videos built from the list handed over by the caller,
 * starting at the tapped index. No request is made here: getData just shows the passed list or,
 * when there is none, an empty view. PagerLayoutManager reports page events; on selection
 * playVideo finds the MyVideoPlayer inside the page and starts that item's first movie file, and
 * on release the playing video is paused and its view reset. The first resume scrolls to the
 * chosen item and sets hasResumed, which lets onInitComplete start playback; later pauses,
 * resumes, back presses and destroy are passed on to MyVideoPlayer's static controls.
 */
package com.garlara.module_video.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.garlara.module_video.R
import com.garlara.module_video.adapter.VideoStyleOneItemAdapter
import com.garlara.module_video.widget.dy.MyVideoPlayer
import com.garlara.module_video.widget.dy.OnViewPagerListener
import com.garlara.module_video.widget.dy.PagerLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.NewsListRes

class SmallVideoInfoActivity : BaseActivity() {
    private var catid: String? = null
    /**
     * Only changed by the refresh and load-more listeners; nothing here reads it.
     */
    private var pageNo: Int = 1
    var recyclerView: RecyclerView? = null
    private var mlist: ArrayList<NewsListRes>? = null
    private var position = 0
    private var isOnRefresh = false
    var smartRefreshLayout: SmartRefreshLayout? = null
    private lateinit var adapter: VideoStyleOneItemAdapter
    var hasResumed = false

    override fun getLayoutId(): Int = R.layout.activity_small_video_info

    /**
     * Puts the window in full screen, wakes the screen and keeps it on while videos play.
     */
    override fun beforeOnCreate() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initViews() {
        super.initViews()
        initView()
        initListeners()
        initData()
    }

    fun initData() {
        // The caller must send extras; if there are none, the !! throws.
        var bundle: Bundle = getIntent().getExtras()!!
        // Both branches read the same keys ("catid", "position", "list"); the "tag" value only
        // chooses whether they are read through the bundle or the intent getters.
        if (TextUtils.equals(bundle.getString("tag"), "isCollect")) {
            catid = bundle.getString("catid")
            position = bundle.getInt("position", 0)
            mlist = bundle.getParcelableArrayList("list")
        } else {
            catid = getIntent().getStringExtra("catid")
            position = getIntent().getIntExtra("position", 0)
            mlist = getIntent().getParcelableArrayListExtra("list")
        }
        getData()
    }


    /**
     * Pull-to-refresh and load-more are switched off, so the user cannot trigger the two listeners
     * set below.
     */
    fun initListeners() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout!!.setEnableRefresh(false)
        }
        if (smartRefreshLayout != null) {
            smartRefreshLayout!!.setEnableLoadMore(false)
        }
        smartRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                pageNo = 1
                isOnRefresh = true
                getData()
            }
        })

        smartRefreshLayout!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                pageNo++
                isOnRefresh = false
                getData()
            }
        })
    }

    private lateinit var videoPlayer: MyVideoPlayer
    /**
     * Each page fills the screen and the manager reports when the first page is laid out, when a
     * page is selected and when one leaves the screen.
     */
    fun initView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        recyclerView = findViewById(R.id.recyclerView)
        val manager = PagerLayoutManager(this, OrientationHelper.VERTICAL)
        adapter = VideoStyleOneItemAdapter(ArrayList())
        recyclerView!!.layoutManager = manager
        recyclerView!!.adapter = adapter
        manager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete(view: View) {
                // hasResumed only becomes true in onResume, so the first page plays after the scroll
                // to the chosen item.
                if (hasResumed) {
                    // Here position is the activity's field, the index tapped in the caller's
                    // list, not a page index from the manager.
                    playVideo(position, view)
                }
            }

            override fun onPageRelease(isNext: Boolean, position: Int, view: View) {
                // Pauses whatever MyVideoPlayer is currently playing, then clears the view of the
                // player last started by playVideo.
                MyVideoPlayer.goOnPlayOnPause()
                if (videoPlayer != null) {
                    videoPlayer.resetPlayView()
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean, view: View) {
                // Here position is the page the manager selected, which shadows the activity's
                // field.
                playVideo(position, view)
            }
        })
    }

    private fun playVideo(position: Int, view: View) {
        // Pages can be reported before the list is set, so nothing is played while the adapter is
        // empty.
        if (adapter.data == null || adapter.data.size == 0) return
        videoPlayer = view.findViewById(R.id.videoPlayer)
        var mbean: NewsListRes = adapter.data.get(position)
        // Only the first movie entry of the item is played.
        var info = mbean.news_movie_uir[0] as NewsListRes.News_movie_uir
        if (info != null) {
            // Gives the player the entry's file and the item's description before starting it.
            videoPlayer.setUp(info.file, mbean.description, 0)
            videoPlayer.startVideo()
        }
    }

    /**
     * Shows the pager with the passed list when there is one, otherwise hides it and shows the
     * empty view; the whole list is set at once.
     */
    fun getData() {
        if (mlist == null) {
            if (smartRefreshLayout != null) smartRefreshLayout!!.setVisibility(View.GONE)
            if (findViewById<View>(R.id.emptView) != null) {
                findViewById<View>(R.id.emptView).setVisibility(View.VISIBLE)
            }
        } else {
            if (smartRefreshLayout != null) smartRefreshLayout!!.setVisibility(View.VISIBLE)
            if (findViewById<View>(R.id.emptView) != null) {
                findViewById<View>(R.id.emptView).setVisibility(View.GONE)
            }
            adapter.setNewInstance(mlist!!)
        }
    }

    override fun onPause() {
        super.onPause()
        MyVideoPlayer.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback paused by onPause.
        MyVideoPlayer.goOnPlayOnResume()
        if (recyclerView != null && !hasResumed) {
            // On the first resume, goes to the item tapped in the caller's list.
            recyclerView!!.scrollToPosition(position)
        }
        // Set after the scroll above so that any later onInitComplete starts the chosen video.
        hasResumed = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees every player when the screen is closed.
        MyVideoPlayer.releaseAllVideos()
    }

    override fun onBackPressed() {
        // If the player handles the back press, the activity stays open.
        if (MyVideoPlayer.backPress()) return
        super.onBackPressed()
    }
}
