/*
 * Builds the video tab screen. initViews requests the "video" tab data through GetNet, and the
 * callback passes it to setData. setData stores the data and builds one VideoAndLiveFragment per
 * channel, binding those fragments and the channel names to the layout's MagicIndicator and
 * ViewPager. initViewpagerAndTab hands mNewsInfo to each page, so setData must store it before
 * calling it.
 */
package com.garlara.module_video.fragment

import androidx.viewpager.widget.ViewPager
import com.garlara.module_video.R
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity
import com.jalromex.module_base.base_fg.BaseBindTabPagerFragment
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.publicNet.GetNet
import net.lucode.hackware.magicindicator.MagicIndicator

class VideoFragment : BaseBindTabPagerFragment() {
    private var mNewsInfo: TabVideoAndLiveEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun initViews() {
        super.initViews()
        getVideoAndLive()
    }

    fun getData() {

    }

    override fun immersionBar(): Boolean {
        return true
    }

    fun getVideoAndLive() {
        GetNet.getTabVideoAndLive.getData(this, "video",
            object : GetNet.getTabVideoAndLive.CallbackData {
                override fun callBackTabData(newsInfo: TabVideoAndLiveEntity) {
                    setData(newsInfo)
                }
            })

    }
    fun setData(newsInfo: TabVideoAndLiveEntity) {
        mNewsInfo = newsInfo
        // A null channel list throws here, and an empty list produces no tabs.
        initViewpagerAndTab(newsInfo.channel!!)
    }

    fun initViewpagerAndTab(channel: List<TabVideoAndLiveEntity.ChannelDTO>) {
        val tabName = arrayOfNulls<String>(channel.size)
        val fragments = ArrayList<BaseFragment>()
        for (position in channel.indices) {
            fragments.add(VideoAndLiveFragment(mNewsInfo, channel,position))
            tabName[position] = channel[position].channel_ch_name
        }
        // requireView needs the fragment's view to still exist when the data callback arrives.
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
        val viewPager = requireView().findViewById<ViewPager>(R.id.view_pager)
        bind(magicIndicator, viewPager, tabName, fragments)
    }
}
