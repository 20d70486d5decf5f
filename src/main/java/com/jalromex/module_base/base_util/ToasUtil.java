/*
 * Shows short toasts on the application context, so callers need no activity to show one.
 */
package com.jalromex.module_base.base_util;

import android.view.Gravity;
import android.widget.Toast;

import com.jalromex.module_base.BaseApplication;

public class ToasUtil {

    public static void showTextToas(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast shown in the middle of the screen.
     */
    public static void showLoadingToast(String msg) {
        Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets moves the toast from its default bottom position to the
        // screen's middle.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
