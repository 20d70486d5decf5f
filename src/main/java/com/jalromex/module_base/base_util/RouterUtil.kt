package com.jalromex.module_base.base_util

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jalromex.module_base.base_api.res_data.NewsListRes

/**
 * ARouter navigation to the app's screens.
 */
object RouterUtil {

    fun launchLogin() {
        ARouter.getInstance().build("/module_login/Login").navigation()
    }

    fun launchMain() {
        ARouter.getInstance().build("/module_main/Main").navigation()
    }

    fun launchArticleInfo(id: String?) {
        ARouter.getInstance().build("/module_Jz/ArticleInfo_Activity").withString("id", id).navigation()
    }

    fun launchSpecialInfo(catid: String) {
        ARouter.getInstance().build("/module_Jz/SpecialInfo_Activity").withString("catid", catid).navigation()
    }

    /**
     * RadioPlayActivity reads the type as a string: 1 is "radioInfo", any other value "newsInfo".
     */
    fun launchRadioInfo(id: String?, type: Int) {
        launchRadioInfo(id, if (type == 1) "radioInfo" else "newsInfo")
    }

    fun launchRadioInfo(id: String?, type: String?) {
        ARouter.getInstance().build("/module_Radio/RadioInfoActivity")
            .withString("id", id)
            .withString("type", type)
            .navigation()
    }

    /**
     * Opens the short-video player on this one item.
     */
    fun launchSmallVideoInfo(item: NewsListRes) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("list", arrayListOf(item))
        bundle.putInt("position", 0)
        bundle.putString("catid", item.catid)
        ARouter.getInstance().build("/module_video/videoFragment/SmallVide_dy_info").with(bundle).navigation()
    }

    /**
     * A new web fragment showing url; the caller adds it to its layout.
     */
    fun launchWebFragment(url: String?): Fragment {
        return ARouter.getInstance().build("/module_webview/WebviewFragment").withString("url", url)
            .navigation() as Fragment
    }

    /**
     * Opens url in the web page screen.
     */
    fun launchWebActivity(url: String?) {
        ARouter.getInstance().build("/module_webview/WebviewActivity").withString("url", url).navigation()
    }

    fun launchBindTel(type: String) {
        ARouter.getInstance().build("/module_login/bind_tel").withString("type", type).navigation()
    }

    fun launchChangePassword() {
        ARouter.getInstance().build("/module_login/change_password").navigation()
    }

    fun launchChangeStyle1Password() {
        ARouter.getInstance().build("/module_login/change_style1_password").navigation()
    }
}
