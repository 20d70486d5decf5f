/*
 * Shows one agreement document chosen by the "type" intent extra. getData sets the title, requests
 * the text from the agreement endpoint, and then hands the returned single_content to HtmlUtil to
 * render in the WebView.
 */
package com.garlara.module_login.activity

import com.garlara.module_login.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.BaseStringEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.html.HtmlUtil
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.activity_server_tips.*

class ServerTipsActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_server_tips
    }

    override fun initViews() {
        super.initViews()
        iv_finish.setOnClickListener { finish() }
        getData()
    }

    fun getData() {
        // A missing extra gives null. Any type other than "1" or "2" keeps the layout's title but
        // is still passed unchanged to the agreement request.
        val type = intent.getStringExtra("type")
        when (type) {
            "1" -> {
                tv_feedback.setText("隐私协议")
            }
            "2" -> {
                tv_feedback.setText("服务条款")
            }
        }
        ApiUtil.getJkProjectApi().agreement(BaseApplication.getInstance().version, type).observe(this,
            BaseObserver(object : BaseObserverCallBack<ApiResponse<BaseStringEntity>>() {
                override fun onSuccess(data: ApiResponse<BaseStringEntity>) {
                    val content = data.data.single_content
                    HtmlUtil.initWebView(webView, content)
                }
            })
        )

    }
}
