/*
 * Shows a full-screen splash, starts three background fetches and then moves on to the main
 * screen. setData fires the server version, project tab and newspaper URL requests. Their results
 * are saved to MMkvHelper or BaseApplication as each request succeeds. A separate thread sleeps
 * 1300 ms and then launches the main activity and finishes this one on the UI thread. The delay
 * does not wait for any request, and the back key is swallowed for the whole wait.
 */
package com.garlara.cn.main

import android.util.Log
import android.view.KeyEvent
import android.view.Window
import com.garlara.cn.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.BaseStringEntity
import com.jalromex.module_base.base_api.res_data.ProjectListRes
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_base.publicNet.GetNet
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class SplashActivity : BaseActivity() {


    companion object {
        const val MAX_WAIT_TIME = 1300
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun fullScreen(): Boolean {
        return true
    }

    override fun beforeOnCreate() {
        super.beforeOnCreate()
        // 设置窗口特征：无标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun initViews() {
        setData()
    }

    /**
     * 设置数据
     */
    private fun setData() {
        //版本
        getVersion()
        //精选列表
        getJkTabList()
        // Stores only the newspaper URL from the response.
        getNewsPaper()

        //延时1.3秒后正常转发
        delayToForward()

    }

    //正常转发时，延时指定时间后，转发到指定页面
    private fun delayToForward() {
        // The sleep runs on a plain thread so the UI thread stays free while the requests run. It
        // is not cancelled if the activity closes early.
        Thread {
            //延时1.3秒，正常转发
            Thread.sleep(MAX_WAIT_TIME.toLong())
            forwardToNextActivity(false)
        }.start()
    }

    /**
     * 转发到主页面
     * @param hasNewVersion  是否有新版本（未使用）
     */
    @Synchronized
    fun forwardToNextActivity(hasNewVersion: Boolean) {

        // Routing and finish are posted to the UI thread because the caller is the sleeping
        // background thread.
        runOnUiThread {
            RouterUtil.launchMain()
            finish()
        }
    }

    /**
     * 精选列表
     */
    fun getJkTabList() {
        // Reads BaseApplication's version when the request is made. getVersion is started just
        // before, so its response may not have updated that value yet.
        ApiUtil.getJkProjectApi().jkListProjectsTab(BaseApplication.getInstance().version)
                .observe(
                        this,
                        BaseObserver<ApiResponse<List<ProjectListRes>>>(object :
                                BaseObserverCallBack<ApiResponse<List<ProjectListRes>>>() {
                            override fun onSuccess(data: ApiResponse<List<ProjectListRes>>) {
                                val tags = data.data
                                // An empty list leaves the previously saved tabs untouched.
                                if (tags.size > 0) MMkvHelper.getInstance().saveProjectTabs(tags)
                            }

                        })
                )
    }

    fun getNewsPaper() {
        GetNet.getTabVideoAndLive.getData(
            this,
            "newspaper",
            object : GetNet.getTabVideoAndLive.CallbackData {
                override fun callBackTabData(newsInfo: TabVideoAndLiveEntity) {
                    Log.d("tag", "newsInfo$newsInfo")
                    BaseApplication.getInstance().newsPaperUrl = newsInfo.bank_url
                }
            })
    }

    /**
     * 获取服务器版本信息
     */
    fun getVersion() {
        ApiUtil.getJkProjectApi().serverVersion
                .observe(this,
                        BaseObserver<ApiResponse<BaseStringEntity>>(object :
                                BaseObserverCallBack<ApiResponse<BaseStringEntity>>() {
                            override fun onSuccess(data: ApiResponse<BaseStringEntity>) {
                                val version = data.data.number
                                // If no user info is stored yet, a new UserInfo is created, so the
                                // version is always persisted.
                                val userInfo = MMkvHelper.getInstance().userInfo ?: UserInfo()
                                userInfo.version = version
                                MMkvHelper.getInstance().saveUserInfo(userInfo)
                                // Kept in memory as well as in MMkvHelper, so later requests such
                                // as the tab list can read it directly.
                                BaseApplication.getInstance().version = version;
                            }
                        })
                )
    }

    /**
     * 拦截物理返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Returning true consumes the back key, so the splash cannot be left before the
            // forward.
            KeyEvent.KEYCODE_BACK -> return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
