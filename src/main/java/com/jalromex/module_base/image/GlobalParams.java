/*
 * Holds a static Context slot and the string key "Images".
 */
package com.jalromex.module_base.image;

import android.content.Context;

public class GlobalParams {
    /**
     * 全局唯一的Context
     */
    public static Context context;
    public static String Images = "Images";
}
