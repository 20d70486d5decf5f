/*
 * Creates the update channel when constructed and reposts one notification under a fixed id. Each
 * progress call therefore replaces the previous notification instead of adding another, and cancel
 * removes it.
 */
package com.jalromex.module_base.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * The download progress notification shown while DownloadService fetches a new APK.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; IMPORTANCE_LOW shows the notification
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * @param progress percent, 0 to 100
     */
    public void updateProgress(int progress) {
        // For progress 42 the text reads "42%" and the bar fills 42 of its maximum of 100.
        // setOnlyAlertOnce keeps repeated updates from alerting again, and setOngoing stops the
        // user from swiping the notification away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setContentText(progress + "%")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel() {
        manager.cancel(NOTIFICATION_ID);
    }
}
