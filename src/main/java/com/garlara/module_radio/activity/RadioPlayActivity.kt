/*
 * Plays one radio or news audio item and a queue of recommended items, and mirrors player events
 * on screen. The launching intent's "id" and "type" pick the loader: getRadioList for "newsInfo"
 * and getRadioListStyle1 for "radioInfo". Each loader turns the first audio of its result into an
 * AudioBean and hands it to getRecommendData. That method appends recommended items and passes the
 * list to toServer, which restarts the player service only when the application's stored radio id
 * differs. Player callbacks through AudioObserver update the seek bar, time labels, play button
 * and current collect entity, while parentId, collectEntity, isSelectCollect and totalNewsListRes
 * are shared state these paths keep in step.
 */
package com.garlara.module_radio.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSeekBar

import com.garlara.module_radio.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.AudioBean
import com.jalromex.module_base.base_api.res_data.Collect
import com.jalromex.module_base.dialog.ShareDialog
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.RadioInfoEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.DensityUtil
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.TimeUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.play.AudioObserver
import com.jalromex.module_base.play.PlayerManager
import com.jalromex.module_base.publicNet.GetNet
import com.jalromex.module_base.service.RadioPlayService
import com.jalromex.module_base.update.CollectUtil
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class RadioPlayActivity : BaseActivity(), View.OnClickListener, AudioObserver {
    /**
     * Id of the item now shown. It is set from the intent, a new intent, the retry button, or
     * onAudioBean when the player moves to a recommended item, and it is sent with the recommend
     * request and compared in toServer.
     */
    var parentId: String = ""
    /**
     * Either "newsInfo" or "radioInfo" picks the loader; it is read only in initViews, so
     * onNewIntent and retry reuse the first value.
     */
    private var type: String = ""
    private var baseInstance: BaseApplication? = null
    /**
     * Every NewsListRes that has been queued, the current one first and then recommendations;
     * onAudioBean looks up the playing item's entity here. Nothing in this class clears it, so
     * entries from earlier loads stay and the first id match wins.
     */
    private var totalNewsListRes: MutableList<NewsListRes>? = ArrayList()
    /**
     * Entity that the share dialog's collect action saves or cancels; while it is null, because no
     * load has succeeded, the action does nothing.
     */
    var collectEntity: NewsListRes? = null
    /**
     * Collect state passed to ShareDialog; refreshed after each load, each collect action and each
     * matched track change.
     */
    var isSelectCollect: Boolean = false;
    override fun getLayoutId(): Int {
        return R.layout.activity_radio_play
    }

    override fun beforeOnCreate() {
        //去掉Activity上面的状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        //显示时点亮屏幕
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        //Activity启动后就会一直保持在这个状态，直到我们收到要关闭屏幕的通知才取消该flag
        //锁屏后不自动息屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.beforeOnCreate()
    }

    override fun initViews() {
        super.initViews()
        //注册播放回调
        PlayerManager.getInstance().register(this)
        baseInstance = BaseApplication.getInstance()
        // Both extras are force-unwrapped, so an intent without "id" or "type" throws here; a type
        // other than the two below loads nothing.
        parentId = intent.getStringExtra("id")!!
        type = intent.getStringExtra("type")!!
        when (type) {
            "newsInfo" -> getRadioList(parentId)
            "radioInfo" -> getRadioListStyle1(parentId)
        }
        initListeners()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.img_btn_previous).setOnClickListener(this)
        findViewById<ImageButton>(R.id.img_btn_play).setOnClickListener(this)
        findViewById<ImageButton>(R.id.img_btn_next).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            // The dialog gets empty strings and null for its other arguments; only the collect
            // state and the select callback are used here.
            ShareDialog.show(supportFragmentManager, "", "", "", "", null, isSelectCollect, object : ShareDialog.SelectItemListener {
                override fun onItemSelect(position: Int, item: ShareDialog.ShareBean?) {
                    // Any selected item acts as the collect action, since position and item are
                    // not checked; isSave is read again afterwards so the flag matches what
                    // saveAndCancel stored.
                    collectEntity?.let {
                        CollectUtil.getInstance().saveAndCancel(Collect.NEWS_RADIO, it)
                        isSelectCollect = CollectUtil.getInstance().isSave(Collect.NEWS_RADIO, it)
                    }
                }
            })
        }
        findViewById<AppCompatButton>(R.id.btn_recommend).setOnClickListener { }

        //微信分享
        findViewById<ImageView>(R.id.iv_wx).setOnClickListener { }
        //微信朋友圈
        findViewById<ImageView>(R.id.iv_pyq).setOnClickListener { }
        //分享到微博
        findViewById<ImageView>(R.id.iv_sina).setOnClickListener { }
        findViewById<AppCompatSeekBar>(R.id.seek_bar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_btn_previous -> {
                PlayerManager.getInstance().previous()
            }
            R.id.img_btn_play -> {
                // The button takes the state read before controlPlay runs; onPlayStatus later sets
                // it from the status the player reports.
                findViewById<ImageButton>(R.id.img_btn_play).isSelected =
                    PlayerManager.getInstance().isPlaying
                PlayerManager.getInstance().controlPlay()
            }
            R.id.img_btn_next -> {
                PlayerManager.getInstance().next()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Unregistering stops this activity from receiving player callbacks once it is destroyed.
        PlayerManager.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun onProgress(currentDuration: Int, totalDuration: Int) {
        // A zero total would divide by zero, so the bar is set to 0 instead.
        if (totalDuration == 0) {
            findViewById<AppCompatSeekBar>(R.id.seek_bar).progress = 0
        } else {
            // Progress is a percentage in 0..100 by integer division: 30000 of 120000 ms gives 25.
            findViewById<AppCompatSeekBar>(R.id.seek_bar).progress =
                currentDuration * 100 / totalDuration
        }
        setDuration(currentDuration, totalDuration)
        super.onProgress(currentDuration, totalDuration)
    }


    fun setDuration(currentDuration: Int, totalDuration: Int) {
        // Both values are milliseconds cut to whole seconds before formatting, so 65400 ms becomes
        // 65.
        findViewById<TextView>(R.id.tv_duration).text =
            TimeUtil.getDateToString((currentDuration / 1000).toLong())
        findViewById<TextView>(R.id.tv_totalDuration).text =
            TimeUtil.getDateToString((totalDuration / 1000).toLong())
    }

    /***
     * 查询电台Style1接口
     */
    fun getRadioListStyle1(id: String) {
        ApiUtil.getJkProjectApi().getRadioStyle1(
            BaseApplication.getInstance().getVersion(),
            id
        )
            .observe(
                this,
                BaseObserver(object : BaseObserverCallBack<ApiResponse<RadioInfoEntity>>() {
                    override fun onSuccess(data: ApiResponse<RadioInfoEntity>) {
                        val newsInfoEntity = data.data
                        // A response whose entity has an empty id counts as no data: the empty
                        // view and the server message are shown.
                        if (TextUtils.isEmpty(newsInfoEntity.id)) {
                            setEmptyView(true)
                            ToasUtil.showTextToas(data.message)
                        } else {
                            setEmptyView(false)
                            // Also stores the converted entity in collectEntity, so the share
                            // dialog can collect it.
                            val changeEntity = changeToNewsListRes(newsInfoEntity)
                            //当前是否已经收藏
                            isSelectCollect =
                                CollectUtil.getInstance().isSave(Collect.NEWS_RADIO, changeEntity)
                            val newsMovieEntities = newsInfoEntity.audio
                            // Only the first audio entry is played; with no entries the content
                            // stays visible but no playlist is built and toServer is not reached.
                            if (newsMovieEntities.size > 0) {
                                val newsMovieEntity: RadioInfoEntity.Audio = newsMovieEntities[0]
                                val audioBean = AudioBean()
                                audioBean.path = newsMovieEntity.file
                                audioBean.name = newsMovieEntity.describe
                                audioBean.singer = newsMovieEntity.describe
                                audioBean.image =
                                    newsInfoEntity.thumbnail
                                // The bean carries the requested id, which onAudioBean later
                                // compares with the ids in totalNewsListRes; no duration is set on
                                // this path, unlike getRadioList.
                                audioBean.parentId = parentId
                                audioBean.initType = type
                                getRecommendData(audioBean, changeEntity)
                                GlideUtil.getInstance().loadRoundImage(
                                    findViewById(R.id.iv_pic),
                                    newsInfoEntity.thumbnail,
                                    DensityUtil.dp2px(this@RadioPlayActivity, 14f)
                                )
                            }
                        }
                    }

                    override fun onFail(msg: String?) {
                        // A failed request replaces the content with the empty view showing the
                        // failure text.
                        setEmptyMessage(msg)
                        super.onFail(msg)
                    }
                })
            );
    }

    fun changeToNewsListRes(entity: RadioInfoEntity): NewsListRes {
        // Copies the radio fields into a NewsListRes so both loaders share one collect and
        // playlist model; the current type is stored with it.
        collectEntity = NewsListRes().apply {
            radioInfoEntity = entity
            setIsRadioType(type)
            id = entity.id
            created_at = entity.created_at
            title = entity.title
            thumbnail = entity.thumbnail
            content = entity.content
        }
        return collectEntity!!
    }

    /***
     * 收到新的Intent后，更改数据源
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes the retry button read the new id.
        setIntent(intent)
        PlayerManager.getInstance().register(this)
        if (intent != null) {
            intent.getStringExtra("id")?.let {
                parentId = it
                // type is not read again, so the new id is loaded with the type from the first
                // launch.
                when (type) {
                    "newsInfo" -> getRadioList(it)
                    "radioInfo" -> getRadioListStyle1(it)
                }
            }
        }
    }

    fun setEmptyView(isShow: Boolean) {
        if (isShow) {
            findViewById<LinearLayout>(R.id.ll_parent).visibility = View.GONE
            findViewById<View>(R.id.emptView).visibility = View.VISIBLE
            // Retry reads the id from the current intent and runs the same loader as initViews.
            findViewById<View>(R.id.emptView).findViewById<TextView>(R.id.tv_retry).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    intent?.getStringExtra("id")?.let {
                        parentId = it
                        when (type) {
                            "newsInfo" -> getRadioList(it)
                            "radioInfo" -> getRadioListStyle1(it)
                        }
                    }
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_parent).visibility = View.VISIBLE
            findViewById<View>(R.id.emptView).visibility = View.GONE
        }
    }

    fun setEmptyMessage(message: String?) {
        findViewById<LinearLayout>(R.id.ll_parent).visibility = View.GONE
        findViewById<View>(R.id.emptView).visibility = View.VISIBLE
        // Only the message is set here; the retry button keeps whatever visibility it had.
        findViewById<View>(R.id.emptView).findViewById<TextView>(R.id.tv_empty).apply {
            text = message
        }
    }

    /***
     * 查询电台列表
     */
    fun getRadioList(id: String) {
        GetNet.getNews.NewsInfo(this, id, object : GetNet.getNews.CallbackData {
            override fun callBackData(newsInfo: ApiResponse<NewsListRes>?) {
                // A null response, null data or an empty id all show the empty view; unlike the
                // radio path, no toast appears.
                if (TextUtils.isEmpty(newsInfo?.data?.id)) {
                    setEmptyView(true)
                } else {
                    setEmptyView(false)
                    // The response entity itself becomes collectEntity and is queued first by
                    // getRecommendData.
                    collectEntity = newsInfo?.data!!
                    val itemData = collectEntity
                    if (itemData != null) {
                        //查询当前是否已经收藏
                        isSelectCollect =
                            CollectUtil.getInstance().isSave(Collect.NEWS_RADIO, itemData)
                        val newsMovieEntities = itemData.news_movie_uir
                        if (newsMovieEntities != null && newsMovieEntities.size > 0) {
                            val newsMovieEntity: NewsListRes.News_movie_uir = newsMovieEntities[0]
                            val audioBean = AudioBean()
                            audioBean.path = newsMovieEntity.file
                            audioBean.name = newsMovieEntity.describe
                            audioBean.singer = newsMovieEntity.describe
                            audioBean.image =
                                itemData.thumbnail
                            audioBean.parentId = parentId
                            audioBean.initType = type
                            // video_length is copied as the duration, a field the radio path
                            // leaves unset.
                            audioBean.duration = newsMovieEntity.video_length
                            getRecommendData(audioBean, collectEntity!!)
                            GlideUtil.getInstance().loadRoundImage(
                                findViewById(R.id.iv_pic),
                                itemData.thumbnail,
                                DensityUtil.dp2px(this@RadioPlayActivity, 14f)
                            )
                        }
                    }
                }
            }

            override fun callBackMessage(msg: String?) {
                setEmptyMessage(msg)
            }

        })
    }

    /**
     * 当前点击的item复制给服务端
     */
    fun toServer(list: List<AudioBean>) {
        // Playback is rebuilt only when the application's stored radio id differs from parentId,
        // so reopening the same item keeps the running player and its queue: with parentId "a", a
        // stored "a" skips the block and a stored "b" enters it.
        if (!TextUtils.equals(baseInstance?.radioParentId, parentId)) {
            //当前切换了item，需要暂停之前的音频
            PlayerManager.getInstance().reset()
            // Resets the time labels to zero until the new audio reports progress.
            setDuration(0, 0)
            BaseApplication.getInstance().saveRadioList = list
            startService(Intent(this, RadioPlayService::class.java))
        }
        // Runs in both cases, so the application records the id and type now shown even when
        // playback is not rebuilt.
        baseInstance?.setRadioStatus(parentId, type)
    }

    override fun onPlayStatus(playStatus: Int) {
        Log.e("Tag", "playStatus==" + playStatus)
        // Codes 200 and 300 select the play button and 400 clears it; any other code leaves it
        // unchanged.
        when (playStatus) {
            200, 300 -> {
                findViewById<ImageButton>(R.id.img_btn_play).isSelected = true

            }

            400 -> {
                findViewById<ImageButton>(R.id.img_btn_play).isSelected = false
            }
        }
        super.onPlayStatus(playStatus)
    }

    override fun onPlayMode(mode: Int) {
        super.onPlayMode(mode)
    }

    /**
     * 播放电台地址为空回调
     */
    override fun onReset() {
        ToasUtil.showTextToas("暂无该电台")
        super.onReset()
    }

    override fun onAudioBean(audioBean: AudioBean) {
        findViewById<TextView>(R.id.tv_name).apply {
            text = audioBean.name
        }
        GlideUtil.getInstance().loadRoundImage(
            findViewById(R.id.iv_pic),
            audioBean.image,
            DensityUtil.dp2px(this, 14f)
        )
        // Finds the queued entity whose id equals the bean's parentId; for a recommended bean that
        // is the item's own id, for the first bean it is the requested id.
        for (index in 0 until totalNewsListRes!!.size) {
            val newsEntity = totalNewsListRes!![index]
            if (newsEntity != null) {
                if (TextUtils.equals(audioBean.parentId, newsEntity.id)) {
                    //从列表里面拿到对应的收藏实体类
                    collectEntity = newsEntity
                    //更新当前列表id
                    parentId = newsEntity.id
                    //同步当前电台状态
                    baseInstance?.setRadioStatus(parentId, type)
                    isSelectCollect = CollectUtil.getInstance()
                        .isSave(Collect.NEWS_RADIO, newsEntity)
                    // Returning on a match means super.onAudioBean runs only when no entity
                    // matches.
                    return
                }
            }
        }
        super.onAudioBean(audioBean)
    }


    override fun getNavigationBarColor(): Int {
        return R.color.black
    }

    /***
     * 查询推荐电台，组成播放列表
     */
    fun getRecommendData(audioBean: AudioBean, newsListRes: NewsListRes) {
        // The current item is always first in the play list, ahead of any recommendation.
        val mlist: MutableList<AudioBean> = ArrayList<AudioBean>()
        mlist.add(audioBean)
        totalNewsListRes?.add(newsListRes)
        // The recommend request is keyed by parentId, with a fixed "1" as its last argument.
        ApiUtil.getJkProjectApi().recommendNews(
            BaseApplication.getInstance().getVersion(),
            parentId,
            "1"
        ).observe(this, BaseObserver(object :
            BaseObserverCallBack<ApiResponse<MutableList<NewsListRes>>>() {
            override fun onSuccess(data: ApiResponse<MutableList<NewsListRes>>) {
                val newsListResList = data.data
                if (newsListResList.size > 0) {
                    // All recommended entities go into totalNewsListRes, including those skipped
                    // below for lacking audio, so onAudioBean can match the ones that are queued.
                    totalNewsListRes?.addAll(newsListResList)
                    for (myIndex in newsListResList.indices) {
                        val newsListRes: NewsListRes = newsListResList[myIndex]
                        // An item without audio is left out of the play list.
                        val newsMovieEntity: NewsListRes.News_movie_uir =
                            newsListRes.news_movie_uir?.firstOrNull() ?: continue
                        val audioBean: AudioBean = AudioBean()
                        audioBean.path = newsMovieEntity.file
                        audioBean.name = newsMovieEntity.describe
                        audioBean.singer = newsMovieEntity.describe
                        audioBean.image = newsListRes.thumbnail
                        audioBean.parentId = newsListRes.id
                        audioBean.initType = type
                        audioBean.duration = newsMovieEntity.video_length
                        mlist.add(audioBean)
                    }
                }
                // toServer gets the list built so far on success and on failure, so a failed
                // request still plays the current item alone.
                toServer(mlist)
            }

            override fun onFail(msg: String?) {
                super.onFail(msg)
                toServer(mlist)
            }

        }))
    }
}
