/*
 * Downloads an APK from the "url" extra on the IntentService worker thread. It streams the file
 * into the cache directory in 10 KB chunks while NotificationHelper shows percentage progress.
 * When the download finishes, it hands the file to ApkUtils.installApk and cancels the
 * notification. On any exception, it deletes the partial file, cancels the notification and posts
 * a failure toast to the main thread. The streams are closed in finally, whatever the outcome.
 */
package com.jalromex.module_base.update;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalromex.module_base.base_util.ToasUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";
    private static final int BUFFER_SIZE = 10 * 1024;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        String apkUrl = intent.getStringExtra("url");
        long downloadSize = 0;
        long fileSize = 0;
        int updateTotalSize = 0;
        File apkFile = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            URL url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.connect();
            // getContentLength returns -1 when the server sends no length, so progress then stays
            // at 0 for the whole download.
            fileSize = conn.getContentLength();

            is = conn.getInputStream();
            File file = StorageUtils.getCacheDirectory(this);
            // The file name is the text after the last slash, so ".../app-release.apk" is saved as
            // "app-release.apk" and replaces any earlier file with that name.
            String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1, apkUrl.length());
            apkFile = new File(file, fileName);
            fos = new FileOutputStream(apkFile);
            int count = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            int readSize = 0;
            while ((readSize = is.read(buffer)) != -1) {
                downloadSize += readSize;// 更新进度信息
                fos.write(buffer, 0, readSize);
                // The percentage is computed in long before the cast. For example, 512000 of
                // 1024000 bytes gives 51200000 / 1024000 = 50.
                updateTotalSize = fileSize > 0 ? (int) (downloadSize * 100 / fileSize) : 0;
                // The notification is updated only when the whole percentage changes, not once per
                // chunk, so count always holds the last value that was posted.
                if (updateTotalSize != count) {
                    notificationHelper.updateProgress(updateTotalSize);
                }
                count = updateTotalSize;
            }
            ApkUtils.installApk(this, apkFile);
            notificationHelper.cancel();
        } catch (Exception e) {
            // apkFile is still null if the failure came before the file was created, and
            // deleteFile returns early in that case.
            deleteFile(apkFile);
            notificationHelper.cancel();
            // onHandleIntent runs off the main thread, so the toast is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> ToasUtil.showTextToas("下载失败"));
            Log.e(TAG, "download apk file error:" + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Only an existing regular file is deleted. Null, missing paths and directories are left
     * untouched.
     */
    public static void deleteFile(File file) {
        if (null == file) {
            return;
        } else if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            file.delete();
        } else {
            return;
        }
    }
}
