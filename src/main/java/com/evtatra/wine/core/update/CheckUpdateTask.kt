/*
 * Asks the server for its latest app version and compares it with the installed version name,
 * opening an update dialog when the server's is newer. post subscribes to the request's LiveData
 * for the given lifecycle owner. onSuccess returns early on an empty server version, treats an
 * exact string match as current, and otherwise uses isNewer's part-by-part numeric comparison
 * before calling showDialog. The "latest version" toast appears only when isShowToast is set.
 */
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

class CheckUpdateTask(private var mContext: Context, private var isShowToast: Boolean = false) {

    fun post(owner: LifecycleOwner) {
        ApiUtil.getJkProjectApi().uploadServerVersion()
            .observe(owner, BaseObserver(object : BaseObserverCallBack<ApiResponse<AppVerSionEntity>>() {
                override  fun onSuccess(data: ApiResponse<AppVerSionEntity>) {
                    val currentVersion = AppTool.getVersionName(mContext)
                    val entity = data.getData()
                    val serverVersion = entity.version_number
                    if (TextUtils.isEmpty(serverVersion)) return
                    if (TextUtils.equals(currentVersion, serverVersion)) {
                        if (isShowToast) ToasUtil.showTextToas("当前是最新版本")
                    } else if (isNewer(serverVersion!!, currentVersion!!)) {
                        showDialog(mContext, entity.version_content, entity.version_url, false)
                    } else if (isShowToast) ToasUtil.showTextToas("当前是最新版本")
                }
            }))
    }

    /** Compares the dot-separated parts as numbers, so "1.10" is newer than "1.9" and "1.0.1" than "1.0". */
    private fun isNewer(server: String, current: String): Boolean {
        val s = server.split(".").map { it.toInt() }
        val c = current.split(".").map { it.toInt() }
        for (i in 0 until maxOf(s.size, c.size)) {
            // A missing part counts as 0, so "1.0" against "1.0.0" gives d = 0 at every index and
            // returns false.
            val d = s.getOrElse(i) { 0 } - c.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    fun showDialog(context : Context, msg : String, url: String, isMust : Boolean){
        val dialog = UpDateDialog(context, msg, url, isMust)
        dialog.setWidth(0.8f)
        dialog.show()
    }
}
