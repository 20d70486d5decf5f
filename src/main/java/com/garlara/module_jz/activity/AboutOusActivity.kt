/*
 * Shows the about screen. The back button closes it and the version label is filled from the app's
 * version name. A single line of text holds two links, and each one opens the "/JZ/TIPS" route
 * with type "1" or "2", depending on which end of the text is tapped.
 */
package com.garlara.module_jz.activity

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.garlara.module_jz.R
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_util.AppTool
import kotlinx.android.synthetic.main.activity_about_ous.*

class AboutOusActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_ous
    }

    override fun initViews() {
        super.initViews()
        initView()
        initListeners()
    }

    fun initListeners() {
        iv_finish.setOnClickListener { finish() }

    }

    fun initView() {
        val versionName = AppTool.getVersionName(this)
        tv_version.text = "版本 "+versionName
        // The text is 13 characters long: four, then two spaces, a bar and two spaces, then four
        // more. The spans below cover indices 0–4 and 9–13, so the separator between them is not
        // clickable.
        val ss = SpannableString("隐私协议  |  服务条款")
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/JZ/TIPS").withString("type", "1")
                    .navigation()
            }

        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/JZ/TIPS").withString("type", "2")
                    .navigation()
            }

        }, ss.length - 4, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps on to its ClickableSpans, so
        // neither link would respond.
        tv_tips.movementMethod = LinkMovementMethod.getInstance()
        // This span covers the whole string, so both links and the separator are drawn with this
        // colour.
        ss.setSpan(
             ForegroundColorSpan(Color.parseColor("#F1343D")),0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        tv_tips.text = ss
    }
}
