/*
 * Builds a two-button dialog on the style-2 layout, with an optional child layout placed in its
 * frame. initView looks up the title, message, both buttons and the button row. Each button click
 * is passed to the registered DialogCallBackListener, and then the dialog is dismissed. The
 * listener is read only when a click happens, so setListener may be called before or after
 * initView. The text and visibility setters only act once initView has filled the view fields.
 */
package com.evtatra.wine.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.jalromex.module_base.R
import com.jalromex.module_base.dialog.BaseDialog
import com.jalromex.module_base.dialog.DialogInterface

/**
 * 弹窗基类 样式2
 */
abstract class BaseStyle2Dialog(context: Context) :
    BaseDialog(context), DialogInterface {

    private var mTvTitle: TextView? = null
    private var tvMessage: TextView? = null

    override fun getClosedImageResource(): Int {
        return 0
    }

    //返回一个LayoutResID
    override fun getMlayoutInflater(): Int {
        return R.layout.dialog_base_style2_view
    }

    private var btnLeft: Button? = null
    private var btnRight: Button? = null
    private var llBtn: LinearLayout? = null

    override fun initView(view: View?) {
        //添加子视图
        var frameLayout = view?.findViewById<FrameLayout>(R.id.frameLayout)
        mTvTitle = view?.findViewById(R.id.tv_title) as TextView?
        tvMessage = view?.findViewById(R.id.tv_message) as TextView?
        this.btnLeft = view?.findViewById(R.id.btn_left) as Button?
        this.btnRight = view?.findViewById(R.id.btn_right) as Button?
        llBtn = view?.findViewById(R.id.ll_btn) as LinearLayout?
        btnLeft?.setOnClickListener {
            // With no listener set, a click on either button just dismisses the dialog.
            listener?.leftBtnListener()
            dismiss()
        }
        btnRight?.setOnClickListener {
            listener?.rightBtnListener()
            dismiss()
        }

        // A child layout id of 0 skips the child. Otherwise the child is inflated with no parent,
        // so the layout_ attributes on its root are ignored. It is then prepared by initChildView
        // and added to the frame.
        if (getChildInflater() != 0) {
            val childView = LayoutInflater.from(getmContext()).inflate(getChildInflater(), null)
            initChildView(childView)
            frameLayout?.addView(childView)
        }
    }

    fun setTextTitle(title: String) {
        // The title is made visible whenever a title is set, even an empty one.
        if (mTvTitle != null) mTvTitle?.visibility = View.VISIBLE
        mTvTitle?.text = title
    }

    fun getTitleView(): TextView {
        return mTvTitle!!
    }

    // 设置提示消息
    fun setTextMessage(msg: CharSequence) {
        tvMessage?.text = msg
    }

    fun getTvMessage(): TextView {
        return tvMessage!!
    }

    fun setLeftBtnText(sBtn: String) {
        btnLeft?.text = sBtn
    }

    fun setRightBtnText(sBtn: String) {
        btnRight?.text = sBtn
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button row takes up no space.
     */
    fun setBottomBtnLinearIsVisible(isVis: Boolean) {
        if (isVis) {
            llBtn?.visibility = View.VISIBLE
        } else {
            llBtn?.visibility = View.GONE
        }
    }


    private var listener: DialogCallBackListener? = null

    fun setListener(listener: DialogCallBackListener) {
        this.listener = listener
    }

    interface DialogCallBackListener {
        fun leftBtnListener()
        fun rightBtnListener()
    }
}
