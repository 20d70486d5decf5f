/*
 * Checks whether a user with a token is held by the application, sending the user to login when
 * not.
 */
package com.jalromex.module_base.base_util

import com.jalromex.module_base.BaseApplication

class CheckLogin{
    object logInstance {
        fun isLogIn(): Boolean{
            val app = BaseApplication.getInstance()
            try {
                if (app.userInfo == null) {
                    RouterUtil.launchLogin()
                    return false
                }
                val token = app.userInfo?.token
                // An empty or whitespace token counts the same as no user.
                if (token.isNullOrBlank()) {
                    RouterUtil.launchLogin()
                    return false
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                RouterUtil.launchLogin()
                return false
            }
        }
    }
}
