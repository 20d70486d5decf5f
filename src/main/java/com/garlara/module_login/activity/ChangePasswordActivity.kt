/*
 * Lets a user set a new password in a single field and sends it to the server. Each edit
 * revalidates the text and only toggles the submit button's selected look. The click handler
 * validates again, with a toast on failure, and only then sends the request. On success the status
 * line is hidden and ActivityManage and RouterUtil handle navigation to login. On failure the
 * server message appears in that line.
 */
package com.garlara.module_login.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.garlara.module_login.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_manage.ActivityManage
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.widget.ClearEditText
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import java.util.regex.Pattern

class ChangePasswordActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun initViews() {
        super.initViews()
        initListeners()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            finish()
        }
        // Runs after every edit, including a clear, so the button state always matches the current
        // text.
        findViewById<ClearEditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val btnSubmit = findViewById<AppCompatButton>(R.id.btn_submit)
                val checkParams = checkParams(s.toString())
                // isSelected only changes the button's look and does not block taps, so the submit
                // handler has to check again.
                btnSubmit.isSelected = checkParams
            }

        })

        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            val password =
                findViewById<ClearEditText>(R.id.et_password).text.toString().trim()
            if (checkParams1(password)) {
                forgetPasswordConfirm(password)
            }
        }
    }

    // Returns true when the password is valid; otherwise shows a toast and returns false
    fun checkParams1(userPassword: String): Boolean {
        // The two lookaheads reject text made only of digits or only of letters, and the class
        // then requires 8 to 20 ASCII letters or digits. For example, "abc12345" passes,
        // "12345678" fails as all digits, and "abc1234" fails at 7 characters.
        if (!Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$")
                .matcher(userPassword)
                .matches()
        ) {
            ToasUtil.showTextToas("密码需是8-20位数字+字母组成")
            return false
        }
        return true
    }

    fun checkParams(password: String): Boolean {
        // Applies the same rule as checkParams1 but without a toast, since it runs on every
        // keystroke; empty text is rejected before the pattern is tried.
        if (!TextUtils.isEmpty(password)) {
            if (!Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$")
                    .matcher(password)
                    .matches()
            ) {
                return false
            }
        } else {
            return false
        }
        return true
    }

    fun forgetPasswordConfirm(password: String) {

        // Only the new password goes in the body; no phone number or code is part of this request.
        val map = mapOf("password" to password)


        // The app version from BaseApplication is sent alongside the body, and the result is
        // observed with this activity as lifecycle owner.
        ApiUtil.getJkProjectApi().forgetPasswordConfirm(
            BaseApplication.getInstance().version,
            map
        )
            .observe(
                this,
                BaseObserver(object : BaseObserverCallBack<Any>() {
                    override fun onSuccess(data: Any) {
                        findViewById<TextView>(R.id.tv_show_status).visibility = View.INVISIBLE
                        ActivityManage.finishBesidesActivity("MainActivity")
                        RouterUtil.launchLogin()
                    }

                    override fun onFail(msg: String?) {
                        // The server message stays visible until a later success hides the line
                        // again.
                        findViewById<TextView>(R.id.tv_show_status).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_status).text = msg
                        super.onFail(msg)
                    }

                }))
    }
}
