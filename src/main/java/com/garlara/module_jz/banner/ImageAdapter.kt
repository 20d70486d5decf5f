/*
 * Binds each banner entry to an image page. onBindView crops the image to fill the view and uses
 * the entry's title as its accessibility label. It then hands the image view and the shuffling
 * address to GlideUtil to load.
 */
package com.garlara.module_jz.banner

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.jalromex.module_base.base_api.res_data.BannerRes
import com.jalromex.module_base.base_util.GlideUtil
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * Banner pages of a channel: each page shows the banner's picture (shuffling).
 */
class ImageAdapter(data: List<BannerRes>, activity: FragmentActivity?) : BannerImageAdapter<BannerRes>(data) {

    override fun onBindView(holder: BannerImageHolder, data: BannerRes, position: Int, size: Int) {
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        holder.imageView.contentDescription = data.title
        GlideUtil.getInstance().loadImage(holder.imageView, data.shuffling)
    }
}
