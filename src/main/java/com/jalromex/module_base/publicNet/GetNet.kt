/*
 * Wraps two requests from ApiUtil.getJkProjectApi() as callback-style calls, each sent with the
 * application's version. Each nested object observes the result against the caller's
 * LifecycleOwner through a BaseObserver and hands outcomes to its own CallbackData interface.
 */
package com.jalromex.module_base.publicNet

import androidx.lifecycle.LifecycleOwner

import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.base_api.res_data.TabVideoAndLiveEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class GetNet {
    object getNews {
        fun NewsInfo(owner: LifecycleOwner, id: String, callback: CallbackData) {
            // The whole ApiResponse, not just its data, is passed on to callBackData.
            ApiUtil.getJkProjectApi().newsInfo(
                BaseApplication.getInstance().version,
                id
            ).observe(owner,BaseObserver(object : BaseObserverCallBack<ApiResponse<NewsListRes>>() {
                override fun onSuccess(res: ApiResponse<NewsListRes>) {
                    callback.callBackData(res)
                }

                // This string-form success overload is empty, so such results reach neither
                // callback method.
                override fun onSuccess(res: String) {

                }

                // Runs the base failure handling first, then passes the error text to
                // callBackMessage.
                override fun onFail(error: String) {
                    super.onFail(error)
                    callback.callBackMessage(error)
                }
            }))

        }

        interface CallbackData {
            fun callBackData(newsInfo: ApiResponse<NewsListRes>?)
            fun callBackMessage(error: String?)
        }
    }

    object getTabVideoAndLive {
        fun getData(lifecycle: LifecycleOwner, parameter: String, callback: CallbackData) {

            ApiUtil.getJkProjectApi()
                .getVideoAndLive(
                    BaseApplication.getInstance().version,
                    parameter
                )
                .observe(lifecycle, BaseObserver(object :BaseObserverCallBack<ApiResponse<TabVideoAndLiveEntity>>() {
                    override fun onSuccess(res: ApiResponse<TabVideoAndLiveEntity>) {
                        // Only the data payload is passed on, unlike getNews, which hands over the
                        // whole response.
                        callback.callBackTabData(res.data)
                    }

                    // Failure gets only the base handling. This CallbackData has no error method,
                    // so the caller is not told.
                    override fun onFail(error: String) {
                        super.onFail(error)
                    }
                }))
        }

        interface CallbackData {
            fun callBackTabData(newsInfo: TabVideoAndLiveEntity)

        }
    }

}
