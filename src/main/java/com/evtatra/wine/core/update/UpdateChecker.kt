/*
 * Both methods start the same CheckUpdateTask posted against the given lifecycle owner; they
 * differ only in that checkForDialog defaults isShowToast to false.
 */
package com.evtatra.wine.core.update

import android.content.Context
import androidx.lifecycle.LifecycleOwner

class UpdateChecker {
    fun checkForDialog(context: Context, owner: LifecycleOwner, isShowToast: Boolean = false) {
        CheckUpdateTask(context, isShowToast).post(owner);
    }

    fun checkForNotification(context: Context, owner: LifecycleOwner,  isShowToast: Boolean) {
        CheckUpdateTask(context, isShowToast).post(owner)

    }
}
