/*
 * Reads the active network from ConnectivityManager each time the broadcast arrives and writes one
 * log line; the receiver passes the result nowhere else.
 */
package com.jalromex.module_base.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalromex.module_base.base_util.LogUtils;

/**
 * Logs the connectivity state on each CONNECTIVITY_CHANGE while an activity is in the foreground.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network this is null, so a null network and an unconnected network are both
        // logged as disconnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        LogUtils.i(info != null && info.isConnected() ? "network connected" : "network disconnected");
    }
}
