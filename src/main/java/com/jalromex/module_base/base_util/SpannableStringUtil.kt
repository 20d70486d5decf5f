/*
 * Puts drawable images into a TextView's text with ImageSpans, either once before the string or at
 * several given ranges.
 */
package com.jalromex.module_base.base_util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.TextView

class SpannableStringUtil  {

    object instance {
        /**
         * 往TextView里面的字符串前面加入一个图片
         */
        fun setImageToText(context: Context, text: TextView, str: String, res: Int, pair: Pair<Int, Int>) {
            // The two leading spaces make room for the icon; with pair (0, 1), the first space
            // shows the image and the second separates it from the text.
            val spannableString = SpannableString("  " + str)
            val imageSpan = ImageSpan(context, res)
            spannableString.setSpan(imageSpan, pair.first, pair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.text = spannableString
        }

        /**
         * 往TextView里面的字符串指定多个位置加入一个图片
         */
        fun setImagesToText(context: Context, text: TextView, str: String, res: Int, lists: MutableList<Pair<Int, Int>>) {
            // Ranges index str itself with no padding added; a range past its length makes setSpan
            // throw.
            val spannableString: Spannable = SpannableString(str)
            for (index in 0 until lists.size) {
                // a span object can only be attached once, so each position needs its own
                val imageSpan = ImageSpan(context, res)
                spannableString.setSpan(imageSpan, lists[index].first, lists[index].second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            }
            text.text = spannableString
        }
    }

}
