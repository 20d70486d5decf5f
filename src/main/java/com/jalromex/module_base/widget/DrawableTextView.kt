/*
 * A TextView that reads one optional drawable per side, plus a width and height for each side,
 * from layout attributes. It sizes each drawable's bounds and installs all four with
 * setCompoundDrawables. A side size of zero, which is the default when the attribute is absent,
 * falls back to that drawable's minimum width or height. The side sizes kept in fields are reused
 * later by the setXxxDrawableIsSelect methods. Those methods swap in one new drawable for a single
 * side at runtime and can also change the text color.
 */
package com.jalromex.module_base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jalromex.module_base.R

/**
 * 简单封装了TextView的左右上下drawable
 */
class DrawableTextView : TextView {

    /**
     * Drawables read from the layout in the constructor; each stays null when its attribute is
     * absent.
     */
    private var leftDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null
    private var bottomDrawable: Drawable? = null
    private var topDrawable: Drawable? = null
    /**
     * Side sizes in pixels taken from the layout; 0 means "use the drawable's minimum size". The
     * constructor and the runtime select methods both read them.
     */
    private var leftDrawableWidth = 0
    private var leftDrawableHeight = 0

    private var rightDrawableWidth = 0
    private var rightDrawableHeight = 0
    private var bottomDrawableWidth = 0
    private var bottomDrawableHeight = 0
    private var topDrawableWidth = 0
    private var topDrawableHeight = 0

    /**
     * Each constructor chains to the three-argument one, passing null attrs and a defStyleAttr of
     * 0 where they are not given.
     */
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reads this view's custom attribute set from the layout attrs.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        array?.let {
            leftDrawable = array.getDrawable(R.styleable.DrawableTextView_leftDrawable)
            rightDrawable = array.getDrawable(R.styleable.DrawableTextView_rightDrawable)
            bottomDrawable = array.getDrawable(R.styleable.DrawableTextView_bottomDrawable)
            topDrawable = array.getDrawable(R.styleable.DrawableTextView_topDrawable)

            // getDimension converts dp or sp to pixels as a float, and toInt truncates it: 20dp at
            // density 1.5 gives 30.0, which becomes 30, while 24.6px becomes 24.
            leftDrawableWidth =
                array.getDimension(R.styleable.DrawableTextView_leftDrawableWidth, 0f).toInt()
            leftDrawableHeight =
                array.getDimension(R.styleable.DrawableTextView_leftDrawableHeight, 0f).toInt()

            rightDrawableWidth =
                array.getDimension(R.styleable.DrawableTextView_rightDrawableWidth, 0f).toInt()
            rightDrawableHeight =
                array.getDimension(R.styleable.DrawableTextView_rightDrawableHeight, 0f).toInt()

            bottomDrawableWidth =
                array.getDimension(R.styleable.DrawableTextView_bottomDrawableWidth, 0f).toInt()
            bottomDrawableHeight =
                array.getDimension(R.styleable.DrawableTextView_bottomDrawableHeight, 0f).toInt()

            topDrawableWidth =
                array.getDimension(R.styleable.DrawableTextView_topDrawableWidth, 0f).toInt()
            topDrawableHeight =
                array.getDimension(R.styleable.DrawableTextView_topDrawableHeight, 0f).toInt()
            // Recycle only after every value has been read; the TypedArray must not be touched
            // afterwards.
            array.recycle()
        }

        /**
         * 以上是从布局中获取上下左右的图标
         * 如果使用系统的setCompoundDrawables( leftDrawable, topDrawable, rightDrawable, bottomDrawable);
         * 图片的宽高将使用图片的最小宽高，如果没有设置对应图片宽高也将无法显示
         * 所以使用自定义属性，如果没有设置宽高，则使用图片的最小宽高，如果没有设置图片，则为null
         */
        if (leftDrawable != null) {
            // Example: with no leftDrawableWidth attribute (0) and a drawable whose minimumWidth
            // is 48, the bounds width is 48; with the attribute set to 30px, it is 30 whatever the
            // drawable's size.
            val leftDrawableWidthTemp =
                if (leftDrawableWidth == 0) leftDrawable!!.minimumWidth else leftDrawableWidth
            val leftDrawableHeightTemp =
                if (leftDrawableHeight == 0) leftDrawable!!.minimumHeight else leftDrawableHeight
            // setCompoundDrawables draws with the bounds already on the drawable, so setBounds
            // must run first, or the icon may not show.
            leftDrawable!!.setBounds(0, 0, leftDrawableWidthTemp, leftDrawableHeightTemp)
        } else {
            leftDrawable = null
        }
        if (topDrawable != null) {
            val topDrawableWidthTemp =
                if (topDrawableWidth == 0) topDrawable!!.minimumWidth else topDrawableWidth
            val topDrawableHeightTemp =
                if (topDrawableHeight == 0) topDrawable!!.minimumHeight else topDrawableHeight
            topDrawable!!.setBounds(0, 0, topDrawableWidthTemp, topDrawableHeightTemp)
        } else {
            topDrawable = null
        }
        if (rightDrawable != null) {
            val rightDrawableWidthTemp =
                if (rightDrawableWidth == 0) rightDrawable!!.minimumWidth else rightDrawableWidth
            val rightDrawableHeightTemp =
                if (rightDrawableHeight == 0) rightDrawable!!.minimumHeight else rightDrawableHeight
            rightDrawable!!.setBounds(0, 0, rightDrawableWidthTemp, rightDrawableHeightTemp)
        } else {
            rightDrawable = null
        }
        if (bottomDrawable != null) {
            val bottomDrawableWidthTemp =
                if (bottomDrawableWidth == 0) bottomDrawable!!.minimumWidth else bottomDrawableWidth
            val bottomDrawableHeightTemp =
                if (bottomDrawableHeight == 0) bottomDrawable!!.minimumHeight else bottomDrawableHeight
            bottomDrawable!!.setBounds(0, 0, bottomDrawableWidthTemp, bottomDrawableHeightTemp)
        } else {
            bottomDrawable = null
        }

        // Sides left null get no drawable; all four sides are set in a single call.
        setCompoundDrawables(
            leftDrawable,
            topDrawable,
            rightDrawable,
            bottomDrawable
        )
    }

    /**
     * 根据需求实现多选，可以使用本方法更换上图，与色值
     * @param select 上图
     * @param color 色值
     */
    fun setTopDrawableIsSelect(
        @DrawableRes select: Int,
        @ColorRes color: Int
    ) {
        // A resource id of 0 or less skips the drawable change entirely, so the current compound
        // drawables stay as they are.
        if (select > 0) {

            // A new Drawable is loaded on every call; getDrawable can return null, and the let
            // block below then does nothing.
            var mTopDrawable: Drawable? = ContextCompat.getDrawable(context, select)
            mTopDrawable?.let {
                // Reuses the top size from the layout attributes, so a replacement icon matches
                // the size of the icon set in XML.
                val topDrawableWidthTemp =
                    if (topDrawableWidth == 0) it.minimumWidth else topDrawableWidth
                val topDrawableHeightTemp =
                    if (topDrawableHeight == 0) it.minimumHeight else topDrawableHeight
                it.setBounds(0, 0, topDrawableWidthTemp, topDrawableHeightTemp)
            }
            // Null is passed for the left, right and bottom sides, so any drawables set there from
            // the layout are removed.
            setCompoundDrawables(
                null,
                mTopDrawable,
                null, null
            )
        }
        // A color id of 0 or less keeps the current text color; the color change is independent of
        // the drawable change.
        if (color > 0)
            setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * 根据需求实现多选，可以使用本方法更换左图，与色值
     * @param select 左图
     * @param color 色值
     */
    fun setLeftDrawableIsSelect(
        @DrawableRes select: Int,
        @ColorRes color: Int
    ) {
        if (select > 0) {
            // Same steps as the top variant, but sized with the left width and height fields.
            var mLeftDrawable: Drawable? = ContextCompat.getDrawable(context, select)
            mLeftDrawable?.let {
                val leftDrawableWidthTemp =
                    if (leftDrawableWidth == 0) it.minimumWidth else leftDrawableWidth
                val leftDrawableHeightTemp =
                    if (leftDrawableHeight == 0) it.minimumHeight else leftDrawableHeight
                it.setBounds(0, 0, leftDrawableWidthTemp, leftDrawableHeightTemp)
            }
            // Only the left side is set; the top, right and bottom drawables are cleared.
            setCompoundDrawables(
                mLeftDrawable,
                null,
                null, null
            )
        }
        if (color > 0)
            setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * 根据需求实现多选，可以使用本方法更换下图，与色值
     * @param select 下图
     * @param color 色值
     */
    fun setBottomDrawableIsSelect(
        @DrawableRes select: Int,
        @ColorRes color: Int
    ) {
        if (select > 0) {
            // Same steps again, sized with the bottom width and height fields.
            var mBottomDrawable: Drawable? = ContextCompat.getDrawable(context, select)
            mBottomDrawable?.let {
                val bottomDrawableWidthTemp =
                    if (bottomDrawableWidth == 0) it.minimumWidth else bottomDrawableWidth
                val bottomDrawableHeightTemp =
                    if (bottomDrawableHeight == 0) it.minimumHeight else bottomDrawableHeight
                it.setBounds(0, 0, bottomDrawableWidthTemp, bottomDrawableHeightTemp)
            }
            // Only the bottom side is set; the left, top and right drawables are cleared.
            setCompoundDrawables(
                null,
                null, null,
                mBottomDrawable
            )
        }
        if (color > 0)
            setTextColor(ContextCompat.getColor(context, color))
    }


}
