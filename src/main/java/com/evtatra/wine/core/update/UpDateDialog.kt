/*
 * Shows an update prompt with the given message and, when it is confirmed, downloads the file at
 * url on a background thread into the storage cache directory, then hands the file to ApkUtils for
 * installation. The worker thread reports whole percentages through mHandler, which runs on the
 * main looper and updates the seek bar and the text; reaching 100 dismisses the dialog. initView
 * must run before a download starts, because it assigns the lateinit views that the handler and
 * the failure path use. When isMust is true the cancel button is hidden, and neither back presses
 * nor outside touches ever close the dialog.
 */
package com.evtatra.wine.core.update

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalromex.module_base.R
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.dialog.BaseDialog
import com.jalromex.module_base.update.ApkUtils
import com.jalromex.module_base.update.DownloadService
import com.jalromex.module_base.update.StorageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class UpDateDialog(context: Context, private val msg: String, private var url: String, private val isMust: Boolean) :
    BaseDialog(
        context
    ) {
    override fun getMlayoutInflater(): Int {
        return R.layout.dialog_up_date
    }

    override fun initView(view: View?) {
        if (view != null) {
            val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
            val ivCancel = view.findViewById<ImageView>(R.id.iv_cancel)
            tv_progress = view.findViewById(R.id.tv_progress_up)
            seek_bar = view.findViewById(R.id.seek_bar_up)
            cs_progress = view.findViewById(R.id.cs_progress_up)
            ll_bottom = view.findViewById(R.id.ll_bottom_up)
            val ivOk = view.findViewById<ImageView>(R.id.iv_ok)
            tvMsg.text = msg
            // A forced update leaves only the large confirm button; otherwise both buttons get
            // their normal images.
            if (isMust) {
                ivCancel.visibility = View.GONE
                ivOk.setImageResource(R.drawable.up_date_iv_big_ok)
            } else {
                ivOk.setImageResource(R.drawable.up_date_iv_ok)
                ivCancel.setImageResource(R.drawable.up_date_iv_cancel)
            }
            ivCancel.setOnClickListener { dismiss() }
            // Confirming swaps the buttons for the progress area and disables both buttons, so
            // they take no clicks while the download runs.
            ivOk.setOnClickListener {
                cs_progress.visibility = View.VISIBLE
                ll_bottom.visibility = View.GONE
                ivCancel.isEnabled = false
                ivOk.isEnabled =false
                downLoad(url)
            }
        }
    }

    private fun goToDownload() {
        val intent = Intent(context, DownloadService::class.java)
        intent.putExtra(Constants.APK_DOWNLOAD_URL, url)
        context.startService(intent)
    }

    private lateinit var cs_progress: ConstraintLayout

    private lateinit var ll_bottom: LinearLayout

    private lateinit var tv_progress: TextView
    private lateinit var seek_bar: AppCompatSeekBar
    /**
     * Bound to the main looper so the download thread can update views through messages; each
     * message must carry an Int percent in obj, or the cast fails.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val progress = msg.obj as Int
            seek_bar.progress = progress
            tv_progress.text = "$progress/100"
            // At 100 the dialog closes, while installation is started afterwards by the download
            // thread.
            if (progress == 100)
                dismiss()
            super.handleMessage(msg)
        }
    }

    fun downLoad(urlStr: String) {
        Thread(Runnable {
            var inStream: InputStream? = null
            var fos: FileOutputStream? = null
            var targetFile: File? = null
            try {

                var count: Long = 0 //总大小
                var bytesum: Long = 0 //已下载大小
                var percent = 0

                var connection = URL(urlStr).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.doOutput = false
                connection.connectTimeout = 10 * 1000
                connection.readTimeout = 10 * 1000
                connection.setRequestProperty("Connection", "Keep-Alive")
                connection.setRequestProperty("Charset", "UTF-8")
                // Asking for identity encoding keeps contentLength in line with the bytes actually
                // read, so the percentage matches.
                connection.setRequestProperty("Accept-Encoding", "identity")
                connection.connect()
                // contentLength is -1 when the server sends no length, which the percent step
                // below treats as 0.
                count = connection.contentLength.toLong() //获得文件大小
                inStream = connection.inputStream

                // The file is named after the last path segment of the URL, e.g. .../files/app.apk
                // is saved as app.apk in the cache directory.
                targetFile =
                    File(getCacheDirectory(context), urlStr.substring(urlStr.lastIndexOf("/") + 1, urlStr.length)) //文件路径
                fos = FileOutputStream(targetFile)

                var buffer = ByteArray(BUFFER_SIZE) //每次读取的字节长度
                var len = 0
                /**
                 * 读取数据写入文件
                 */
                var oldprogress = 0
                // read returns -1 at end of stream; len says how many bytes of the buffer are
                // valid for this write.
                while (inStream.read(buffer).also { len = it } != -1) {
                    bytesum += len.toLong()
                    Log.e("Tag", "bytesum=" + bytesum)
                    fos.write(buffer, 0, len)
                    // Without a length from the server the progress stays at 0 until the end.
                    percent = if (count > 0) (bytesum * 100 / count).toInt() else 0
                    // Only changes are sent, so at most about 101 messages go out. Example: count
                    // 2,000,000 and bytesum 1,010,000 give 1,010,000*100/2,000,000 = 50 by integer
                    // division.
                    if (percent != oldprogress) {
                        val message = Message.obtain()
                        message.obj = percent

                        mHandler.sendMessage(message)
                    }
                    oldprogress = percent
                }
                // Ensures a final 100 reaches the handler so the dialog closes, e.g. when no
                // length was known and progress stayed at 0.
                if (oldprogress != 100) mHandler.sendMessage(Message.obtain().apply { obj = 100 })

                ApkUtils.installApk(context, targetFile)
            } catch (e: Exception) {
                // Removes a partly written file; targetFile is still null if the failure came
                // before it was created.
                deleteFile(targetFile)
                // The failure is told and the buttons come back, so the user can try again or close.
                mHandler.post {
                    ToasUtil.showTextToas("下载失败，请重试")
                    cs_progress.visibility = View.GONE
                    ll_bottom.visibility = View.VISIBLE
                    findViewById<View>(R.id.iv_cancel).isEnabled = true
                    findViewById<View>(R.id.iv_ok).isEnabled = true
                }
            } finally {

                // Runs on success and on failure; each stream is closed in its own try, so one
                // failing close does not skip the other.
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e: IOException) {
                        // close failures are ignored
                    }
                }
                if (inStream != null) {
                    try {
                        inStream.close()
                    } catch (e: IOException) {
                        // close failures are ignored
                    }
                }
            }
        }).start()
    }

    /**
     * Bytes read per loop pass, 10 KiB.
     */
    private val BUFFER_SIZE = 10 * 1024

    /**
     * Deletes only an existing regular file; null and directories are left untouched.
     */
    fun deleteFile(file: File?) {
        if (file != null && file.exists() && !file.isDirectory) {
            file.delete()
        }
    }

    private val TAG = "DownloadService"
    fun getCacheDirectory(context: Context): File? = StorageUtils.getCacheDirectory(context)


    /**
     * Touches outside the dialog never close it.
     */
    override fun getCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // back press is ignored so the dialog stays open
    }
}
