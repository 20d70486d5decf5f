/*
 * Collects the user's feedback text and submits it. A TextWatcher updates a character counter and
 * switches the submit button between its selected and unselected looks. A tap on submit rejects
 * blank input, and sendFeedBack then posts the trimmed text together with the app version through
 * the project API. A success closes the screen. The keyboard opens on the input when the screen
 * starts.
 */
package com.garlara.module_jz.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.garlara.module_jz.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.InputTools
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class FeedbackActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<AppCompatEditText>(R.id.et_content)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // The counter shows the current length against 500, for example 12
                        // characters give "12/500"; this code only displays the number and does
                        // not cut input at 500.
                        findViewById<TextView>(R.id.tv_count).text = it.length.toString() + "/500"
                        if (it.length > 0) {
                            // The button is switched to selected only if it is not already, so its
                            // colour is not set again on every keystroke while text is present.
                            if (!findViewById<TextView>(R.id.tv_submit).isSelected) {
                                findViewById<TextView>(R.id.tv_submit).isSelected = true
                                findViewById<TextView>(R.id.tv_submit).setTextColor(
                                    ContextCompat.getColor(
                                        this@FeedbackActivity, R.color.white
                                    )
                                )
                            }
                        } else {
                            // Clearing the field deselects the button and gives its text the grey
                            // colour again.
                            findViewById<TextView>(R.id.tv_submit).isSelected = false
                            findViewById<TextView>(R.id.tv_submit).setTextColor(
                                ContextCompat.getColor(
                                    this@FeedbackActivity, R.color.clo_434343
                                )
                            )
                        }
                    }
                }
            })
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var content = findViewById<AppCompatEditText>(R.id.et_content).text.toString()
                // Whitespace-only input counts as empty: "   " trims to length 0, so a prompt is
                // toasted and nothing is sent, even though the button looked selected because the
                // watcher uses the untrimmed length.
                if (content.trim().length == 0) {
                    ToasUtil.showTextToas("请描述您遇到的问题")
                    return
                }
                sendFeedBack()
            }
        })
        // Opens the soft keyboard on the input as the screen starts.
        InputTools.showSoftInput(findViewById<AppCompatEditText>(R.id.et_content))
    }

    /**
     * Reads and trims the field again at send time. The result is observed with this activity as
     * the lifecycle owner, and only onSuccess is overridden, so a failed request is left to
     * BaseObserverCallBack's own handling.
     */
    fun sendFeedBack() {
        ApiUtil.getJkProjectApi()
            .sendFeedBack(BaseApplication.getInstance().version,
                findViewById<AppCompatEditText>(R.id.et_content).text.toString().trim())
            .observe(this, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<Any>>() {

                override fun onSuccess(data: ApiResponse<Any>) {
                    // Shows a confirmation toast and closes the screen once the server accepts the
                    // feedback.
                    ToasUtil.showTextToas("提交成功")
                    finish()
                }
            }))
    }
}
