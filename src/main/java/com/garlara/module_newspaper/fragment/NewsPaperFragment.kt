/*
 * Shows the newspaper page as a web fragment nested inside this fragment. The URL comes from a
 * value cached on the application object. When that value is empty, the "newspaper" tab data is
 * fetched, its bank_url is cached, and the web fragment is built from it, so later screens skip
 * the request.
 */
package com.garlara.module_newspaper.fragment

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import com.garlara.module_newspaper.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.publicNet.GetNet

class NewsPaperFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_newspaper
    }

    override fun initViews() {
        super.initViews()
        getNewsPaper()
    }

    fun getNewsPaper() {
        val newsPaperUrl = BaseApplication.getInstance().newsPaperUrl
        // A null or empty cached URL counts as not fetched yet.
        if (TextUtils.isEmpty(newsPaperUrl)) {
            GetNet.getTabVideoAndLive.getData(this, "newspaper", object : GetNet.getTabVideoAndLive.CallbackData {
                override fun callBackTabData(newsInfo:TabVideoAndLiveEntity) {
                    Log.d("tag", "newsInfo$newsInfo")
                    BaseApplication.getInstance().newsPaperUrl = newsInfo.bank_url
                    val web: Fragment = RouterUtil.launchWebFragment(newsInfo.bank_url)
                    // Adding through childFragmentManager ties the web page to this fragment's
                    // lifecycle.
                    childFragmentManager
                        .beginTransaction()
                        .add(R.id.frameLayout, web)
                        .commit()
                }
            })
        }
        else {
            val web: Fragment = RouterUtil.launchWebFragment(newsPaperUrl)
            childFragmentManager
                .beginTransaction()
                .add(R.id.frameLayout, web)
                .commit()
        }

    }
}
