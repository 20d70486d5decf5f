/*
 * Hosts the app's five-page main screen and a floating radio player bar. Five radio buttons are
 * the tab bar: checking one unchecks the others, records its page index in CURRENT_INDEX and
 * switches a non-swiping view pager to that page. The pager's adapter calls back into this
 * activity for the page count and for each page's fragment, which is built through ARouter route
 * paths. The activity also registers with PlayerManager as an AudioObserver: play status and track
 * updates show and refresh the floating bar, and its shrink button hides the bar and stops
 * RadioPlayService. The observer is unregistered in onDestroy.
 */
package com.garlara.cn.main

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.garlara.cn.R
import com.garlara.cn.main.adapter.VpAdapterMain
import com.garlara.cn.main.impl.TabPagerListener
import com.evtatra.wine.core.update.UpdateChecker
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.AudioBean
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.play.AudioObserver
import com.jalromex.module_base.play.FloatPlayLayout
import com.jalromex.module_base.play.PlayerManager
import com.jalromex.module_base.service.RadioPlayService
import com.jalromex.module_base.widget.NoScrollViewPager
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener, TabPagerListener, AudioObserver {
    // Page positions used by both the tab listener and getFragment; they must stay 0 to 4 to match
    // count().
    private var VIDEO_INDEX = 0
    private val NEWSPAPER_INDEX = 1
    private val JZ_INDEX = 2
    private var TV_INDEX = 3

    private var RADIO_INDEX = 4
    // Starts at 0 even though the pager opens on JZ_INDEX, so getSelectTab reads the video index
    // until a tab is checked.
    private var CURRENT_INDEX = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }


    override fun initViews() {
        // The update check runs before the base setup; false is passed through as given.
        UpdateChecker().checkForDialog(this,this,false)
        super.initViews()
        initListeners()
        requestPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.READ_PHONE_STATE
        )



        // Paired with unregister in onDestroy so PlayerManager does not keep calling a destroyed
        // activity.
        PlayerManager.getInstance().register(this)

    }

    fun initListeners() {
        findViewById<RadioButton>(R.id.rb_video).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.rb_newspaper).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.rb_jz).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.rb_tv).setOnCheckedChangeListener(this)
        findViewById<RadioButton>(R.id.rb_radio).setOnCheckedChangeListener(this)
        initViewPager()
        // The shrink button on the floating bar hides the bar and stops the radio service, without
        // unregistering the observer.
        findViewById<FloatPlayLayout>(R.id.fl_radio).ivShrink().setOnClickListener {
            stopMyServer()
        }
        findViewById<FloatPlayLayout>(R.id.fl_radio).playClick {
            // The image is set from the isPlaying value read before controlPlay is called.
            findViewById<FloatPlayLayout>(R.id.fl_radio).setImgPlaying(PlayerManager.getInstance().isPlaying)
            PlayerManager.getInstance().controlPlay()

        }
    }

    fun initViewPager() {
        val mainVpAdapter = VpAdapterMain(supportFragmentManager)
        mainVpAdapter.setListener(this)
        // With five pages, a limit of 5 keeps every page's fragment alive after it is first
        // created.
        viewPager.offscreenPageLimit = 5
        viewPager.setScanScroll(false)
        viewPager.adapter = mainVpAdapter
        // Opens on the third page (index 2) without checking rb_jz.
        viewPager.currentItem = JZ_INDEX
    }

    // Only checked events pick a new index. Unchecked events, including those fired by
    // selectCurrentIndex on the other buttons, just re-apply the current CURRENT_INDEX.
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            when (buttonView?.id) {
                R.id.rb_video -> {
                    selectCurrentIndex(rb_video)
                    CURRENT_INDEX = VIDEO_INDEX
                }
                R.id.rb_newspaper -> {
                    selectCurrentIndex(rb_newspaper)
                    CURRENT_INDEX = NEWSPAPER_INDEX
                }
                R.id.rb_jz -> {
                    selectCurrentIndex(rb_jz)
                    CURRENT_INDEX = JZ_INDEX
                }
                R.id.rb_tv -> {
                    selectCurrentIndex(rb_tv)
                    CURRENT_INDEX = TV_INDEX
                }
                R.id.rb_radio -> {
                    selectCurrentIndex(rb_radio)
                    CURRENT_INDEX = RADIO_INDEX
                }

            }
        }
        viewPager.setCurrentItem(CURRENT_INDEX, false)
    }

    // Gives the radio buttons single-selection behaviour. Each button that changes to unchecked
    // fires onCheckedChanged again with isChecked false.
    fun selectCurrentIndex(rb: RadioButton) {
        rb_video.isChecked = false
        rb_newspaper.isChecked = false
        rb_jz.isChecked = false
        rb_tv.isChecked = false
        rb_radio.isChecked = false
        rb.isChecked = true
    }


    override fun count(): Int {
        return 5
    }

    // Any position outside 0 to 4 falls back to the video fragment route. Each call builds a new
    // fragment instance.
    override fun getFragment(position: Int): Fragment {
        return if (position == VIDEO_INDEX) {
            ARouter.getInstance().build("/module_video/videoFragment").navigation() as Fragment
        } else if (position == NEWSPAPER_INDEX) {
            ARouter.getInstance().build("/module_newspaper/newspaperFragment").navigation() as Fragment
        } else if (position == JZ_INDEX) {
            ARouter.getInstance().build("/module_Jz/JzFragment").navigation() as Fragment
        } else if (position == TV_INDEX) {
            ARouter.getInstance().build("/module_Tv/TvFragment").navigation() as Fragment
        } else if (position == RADIO_INDEX) {
            ARouter.getInstance().build("/module_Radio/RadioFragment").navigation() as Fragment
        } else {
            ARouter.getInstance().build("/module_video/videoFragment").navigation() as Fragment
        }


    }

    override fun getSelectTab(): Boolean {
        // Returns false only while the newspaper page (index 1) is the recorded tab.
        return CURRENT_INDEX != NEWSPAPER_INDEX;
    }

    override fun isDoubleClickExit(): Boolean {
        return true
    }

    override fun onDestroy() {
        stopMyServer()
        PlayerManager.getInstance().unregister(this)
        super.onDestroy()
    }

    // Used both by the shrink button and by onDestroy, so the service does not outlive the
    // activity.
    fun stopMyServer() {
        findViewById<FloatPlayLayout>(R.id.fl_radio).visibility = View.GONE
        stopService(Intent(this, RadioPlayService::class.java))
    }

    override fun onPlayStatus(playStatus: Int) {
        when (playStatus) {
            // Statuses 200 and 300 show the bar if it is hidden and set the playing image. Status
            // 400 does the same with setImgPlaying(false). Any other status leaves the bar
            // unchanged.
            200, 300 -> {
                if (findViewById<FloatPlayLayout>(R.id.fl_radio).visibility == View.GONE) {
                    findViewById<FloatPlayLayout>(R.id.fl_radio).visibility = View.VISIBLE
                }
                findViewById<FloatPlayLayout>(R.id.fl_radio).setImgPlaying(true)
            }
            400 -> {
                if (findViewById<FloatPlayLayout>(R.id.fl_radio).visibility == View.GONE) {
                    findViewById<FloatPlayLayout>(R.id.fl_radio).visibility = View.VISIBLE
                }
                findViewById<FloatPlayLayout>(R.id.fl_radio).setImgPlaying(false)

            }
            else -> {
            }
        }
        super.onPlayStatus(playStatus)
    }

    override fun onAudioBean(audioBean: AudioBean) {
        findViewById<FloatPlayLayout>(R.id.fl_radio).setSongName(audioBean.name)
        findViewById<FloatPlayLayout>(R.id.fl_radio).setAlbumPic(audioBean.image)
        // The click handler captures this bean, so each new track replaces it with that track's
        // parentId and initType.
        findViewById<FloatPlayLayout>(R.id.fl_radio).rootClick {
            RouterUtil.launchRadioInfo(audioBean.parentId, audioBean.initType)
        }
        // Records the current track's parentId and initType on the application object, where other
        // screens can read them.
        BaseApplication.getInstance().setRadioStatus(audioBean.parentId, audioBean.initType)
        super.onAudioBean(audioBean)
    }





}
