/*
 * An Android service that ties the shared PlayerManager to its own lifetime. Starting it
 * initialises the player with this service. Destroying it resets the application's radio status
 * and clears the player.
 */
package com.jalromex.module_base.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.play.PlayerManager

class RadioPlayService:Service() {


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PlayerManager.instance.init(this)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        BaseApplication.getInstance().setRadioStatus("", "")
        PlayerManager.instance.clear()
        super.onDestroy()
    }

}
