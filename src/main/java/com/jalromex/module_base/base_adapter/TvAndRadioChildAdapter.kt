/*
 * Binds each string item to a row layout in a BaseQuickAdapter list.
 */
package com.jalromex.module_base.base_adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalromex.module_base.R

class TvAndRadioChildAdapter(private var mIndex:Int): BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_tv_radio_childe_view) {

    /**
     * The row image is set from the logo resource; the item text is not read here.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        //加载图片
        holder.getView<ImageView>(R.id.iv_pic).setImageResource(R.mipmap.logo)
    }
}
