/*
 * Inflates the mini player layout into itself and offers setters for its picture, name and play
 * icon, plus hooks for taps. The view keeps no playback state of its own, so it shows only what
 * the caller last set through setImgPlaying, setSongName and setAlbumPic.
 */
package com.jalromex.module_base.play

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jalromex.module_base.R
import com.jalromex.module_base.base_util.GlideUtil

/**
 * Mini player bar: album picture, song name, play/pause button and a shrink button.
 */
class FloatPlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val albumView: ImageView
    private val nameView: TextView
    private val playView: ImageView
    private val shrinkView: ImageView

    init {
        // attachToRoot true adds the inflated views as children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_float_play, this, true)
        albumView = findViewById(R.id.float_play_album)
        nameView = findViewById(R.id.float_play_name)
        playView = findViewById(R.id.float_play_btn)
        shrinkView = findViewById(R.id.float_play_shrink)
    }

    /**
     * Hands out the shrink button itself; any click handling on it is left to the caller.
     */
    fun ivShrink(): View = shrinkView

    fun playClick(action: () -> Unit) {
        playView.setOnClickListener { action() }
    }

    /** A tap anywhere on the bar outside the two buttons. */
    fun rootClick(action: () -> Unit) {
        // Set on the layout itself; a child button that has its own click listener takes its taps
        // first.
        setOnClickListener { action() }
    }

    fun setImgPlaying(playing: Boolean) {
        playView.setImageResource(if (playing) R.drawable.float_play_playing else R.drawable.float_play_paused)
    }

    fun setSongName(name: String?) {
        nameView.text = name
    }

    fun setAlbumPic(url: String) {
        // Loaded through Glide with no transform, so the picture keeps the ImageView's own scale
        // type.
        GlideUtil.getInstance().loadImage(albumView, url)
    }
}
