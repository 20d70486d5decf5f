package com.jalromex.module_base.base_util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class GlideUtil private constructor() {

    companion object {
        private val instance = GlideUtil()

        fun getInstance(): GlideUtil = instance
    }

    fun loadImage(iv: ImageView, url: String?) {
        Glide.with(iv).load(url).into(iv)
    }

    /**
     * Center-cropped, with corners rounded by radius px.
     */
    fun loadRoundImage(iv: ImageView, url: String?, radius: Int) {
        Glide.with(iv).load(url).transform(CenterCrop(), RoundedCorners(radius)).into(iv)
    }

    /**
     * Fitted inside the view, with corners rounded by radius px.
     */
    fun loadRoundImageInside(iv: ImageView, url: String?, radius: Int) {
        Glide.with(iv).load(url).transform(CenterInside(), RoundedCorners(radius)).into(iv)
    }

    /**
     * Clears Glide's memory cache now and its disk cache on a background thread.
     */
    fun clear(context: Context?) {
        val glide = Glide.get(context ?: return)
        glide.clearMemory()
        Thread { glide.clearDiskCache() }.start()
    }
}
