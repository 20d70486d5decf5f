package com.jalromex.module_base.base_util;

import android.text.TextUtils;

import com.jalromex.module_base.base_api.res_data.UserInfo;
import com.jalromex.module_base.database.MMkvHelper;

/**
 * Holds the token that RetrofitCreateLiveDataHelper sends as the "token" header.
 */
public class HeadParamsUtil {

    private static String token;
    private static boolean initialized;

    /**
     * Takes the user's login token; without one, the token of a password reset (forgetToken), so
     * the reset can be confirmed.
     */
    public static void initTokenToNet(UserInfo userInfo) {
        initialized = true;
        if (userInfo == null) {
            token = null;
        } else {
            token = TextUtils.isEmpty(userInfo.getToken()) ? userInfo.getForgetToken() : userInfo.getToken();
        }
    }

    public static void logout() {
        initialized = true;
        token = null;
    }

    /**
     * Before the first initTokenToNet of this process, the token comes from the stored user.
     */
    public static String getToken() {
        if (!initialized) {
            initTokenToNet(MMkvHelper.getInstance().getUserInfo());
        }
        return token;
    }
}
