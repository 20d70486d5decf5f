package com.jalromex.module_base.update;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    /**
     * The app's cache directory, where downloaded APKs go (shared by the provider's cache-path).
     * Null only when the system cannot give one.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = context.getCacheDir();
        if (appCacheDir == null) {
            Log.w("StorageUtils", "Can't define system cache directory! The app should be re-installed.");
            return null;
        }
        return appCacheDir;
    }
}
