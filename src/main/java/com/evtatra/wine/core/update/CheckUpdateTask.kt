package com.evtatra.wine.core.update

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.jalromex.module_base.base_api.res_data.AppVerSionEntity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.base_util.AppTool
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

/**
 * isShowToast defaults to false, so a check shows nothing unless an update exists.
 */
class CheckUpdateTask(private var mContext: Context, private var isShowToast: Boolean = false) {

    fun post(owner: LifecycleOwner) {
        ApiUtil.getJkProjectApi().uploadServerVersion()
            .observe(owner, BaseObserver(object : BaseObserverCallBack<ApiResponse<AppVerSionEntity>>() {
                override  fun onSuccess(data: ApiResponse<AppVerSionEntity>) {
                    val currentVersion = AppTool.getVersionName(mContext)
                    val entity = data.getData()
                    val serverVersion = entity.version_number
                    // An empty server version ends the check with no toast, even when isShowToast
                    // is set.
                    if (TextUtils.isEmpty(serverVersion)) return
                    if (TextUtils.equals(currentVersion, serverVersion)) {
                        if (isShowToast) ToasUtil.showTextToas("当前是最新版本")
                    } else if (currentVersion!!.toFloat() < serverVersion!!.toFloat()) {
                        // false makes the update optional.
                        showDialog(mContext, entity.version_content, entity.version_url, false)
                    } else if (isShowToast) ToasUtil.showTextToas("当前是最新版本")
                }
            }))
    }

    fun showDialog(context : Context, msg : String, url: String, isMust : Boolean){
        val dialog = UpDateDialog(context, msg, url, isMust)
        dialog.setWidth(0.8f)
        dialog.show()
    }
}
