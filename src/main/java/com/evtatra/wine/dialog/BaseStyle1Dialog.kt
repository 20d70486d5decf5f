/*
 * Builds a one-button dialog on the style-1 layout. initView finds the title, message and button
 * views, makes the button dismiss the dialog, and inflates an optional child layout into the
 * frame. The setters and getters work on the views that initView stores, so they only take effect
 * after initView has run. Before then the setters do nothing and the getters throw.
 */
package com.evtatra.wine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.jalromex.module_base.R
import com.jalromex.module_base.dialog.BaseDialog
import com.jalromex.module_base.dialog.DialogInterface

/**
 * 弹窗基类 样式1
 */
abstract class BaseStyle1Dialog(context: Context) :
    BaseDialog(context), DialogInterface {

    private var mTvTitle: TextView? = null
    private var mTvMessage: TextView? = null

    override fun getClosedImageResource(): Int {
        return 0
    }

    //返回一个LayoutResID
    override fun getMlayoutInflater(): Int {
        return R.layout.dialog_base_style1_view
    }

    private var mBtnOk: Button? = null

    override fun initView(view: View?) {
        //添加子视图
        val frameLayout = view?.findViewById<FrameLayout>(R.id.frameLayout)
        mTvTitle = view?.findViewById(R.id.tv_title) as TextView?
        mTvMessage = view?.findViewById(R.id.tv_message) as TextView?
        mBtnOk = view?.findViewById(R.id.btn_ok) as Button?
        mBtnOk?.setOnClickListener {
            dismiss()
        }

        // A child layout id of 0 means there is no child. Otherwise the child is inflated with no
        // parent, passed to initChildView, then added to the frame.
        if (getChildInflater() != 0) {
            val childView = LayoutInflater.from(getmContext()).inflate(getChildInflater(), null)
            initChildView(childView)
            frameLayout?.addView(childView)
        }
    }

    fun setTextTitle(title: String): BaseStyle1Dialog {
        mTvTitle?.text = title
        return this
    }

    fun setBtnText(sBtn: String): BaseStyle1Dialog {
        mBtnOk?.text = sBtn
        return this
    }

    // 设置提示消息
    fun setMessage(msg: CharSequence) {
        // An empty message leaves the message view's visibility as it was; this method never hides
        // it.
        if (msg.isNotEmpty()) {
            mTvMessage?.visibility = View.VISIBLE
        }
        mTvMessage?.text = msg
    }

    fun getButton(): Button {
        return mBtnOk!!
    }

    fun getTitleTextView(): TextView {
        return mTvTitle!!
    }

    fun getMsgTextView(): TextView {
        return mTvMessage!!
    }


}
