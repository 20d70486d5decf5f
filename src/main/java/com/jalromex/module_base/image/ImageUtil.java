/*
 * Opens ImageShowActivity for the news item with the given id, starting at the given image index.
 */
package com.jalromex.module_base.image;

import android.content.Context;
import android.content.Intent;

public class ImageUtil {

    /**
     * 启动图片浏览器
     *
     * @param context
     * @param index   开始位置
     */
    public static void imageBrowser(Context context, int index, String id) {

        Intent intent = new Intent(context, ImageShowActivity.class);
        // The index and id travel as extras, which ImageShowActivity reads in onCreateBundle and
        // again on retry.
        intent.putExtra(ImageShowActivity.EXTRA_IMAGE_INDEX, index);
        intent.putExtra(ImageShowActivity.EXTRA_ARTICLE_ID, id);
        context.startActivity(intent);
    }

}
