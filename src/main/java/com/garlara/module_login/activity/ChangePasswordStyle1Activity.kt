/*
 * Resets a password by phone: the user enters a number, requests an SMS code, then submits number,
 * code and new password together. Three text watchers feed one shared check, so the submit
 * button's selected look tracks all fields at once. The click handlers run their own checks with
 * toasts. A successful code request starts one reused 60-second countdown that keeps the code
 * button disabled, and onDestroy cancels it. A successful change calls MMkvHelper's logout before
 * navigation to login, and a failure of either request shows the server message in one shared
 * status line.
 */
package com.garlara.module_login.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.garlara.module_login.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_manage.ActivityManage
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_base.widget.ClearEditText
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import java.util.regex.Pattern

class ChangePasswordStyle1Activity : BaseActivity() {

    /**
     * Created on the first successful code send and reused afterwards; cleared in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_style1_password
    }

    override fun initViews() {
        super.initViews()
        initListeners()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener { finish() }
        // Each of the three watchers passes its own edited text and reads the other two fields
        // fresh, so an edit in any field re-evaluates all three together.
        findViewById<ClearEditText>(R.id.et_tel).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val code =
                    findViewById<ClearEditText>(R.id.et_code).text.toString().trim()
                val password = findViewById<ClearEditText>(R.id.et_password).text.toString().trim()
                val btnSubmit = findViewById<AppCompatButton>(R.id.btn_submit)
                val checkParams = checkParams(s.toString(), code, password)
                // Selected only changes the button's look; taps still reach the submit handler,
                // which validates again.
                btnSubmit.isSelected = checkParams
            }

        })
        findViewById<ClearEditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val tel = findViewById<ClearEditText>(R.id.et_tel).text.toString().trim()
                val password = findViewById<ClearEditText>(R.id.et_password).text.toString().trim()
                val btnSubmit = findViewById<AppCompatButton>(R.id.btn_submit)
                val checkParams = checkParams(tel, s.toString(), password)
                btnSubmit.isSelected = checkParams
            }

        })
        findViewById<ClearEditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val tel = findViewById<ClearEditText>(R.id.et_tel).text.toString().trim()
                val code = findViewById<ClearEditText>(R.id.et_code).text.toString().trim()
                val btnSubmit = findViewById<AppCompatButton>(R.id.btn_submit)
                val checkParams = checkParams(tel, code, s.toString())
                btnSubmit.isSelected = checkParams
            }

        })

        findViewById<AppCompatButton>(R.id.btn_code).setOnClickListener {
            val tel = findViewById<ClearEditText>(R.id.et_tel).text.toString().trim()
            // The code button requires exactly 11 characters, while submit and checkParams accept
            // 11 or more. A 12-character entry can therefore be submitted but cannot request a
            // code.
            if (!TextUtils.isEmpty(tel) && tel.length == 11) {
                sendCode(tel)
                // Disabled at once so repeated taps send no further requests; only a failed send
                // or the end of the countdown enables it again.
                findViewById<AppCompatButton>(R.id.btn_code).isEnabled = false
            } else ToasUtil.showTextToas("请输入正确的手机号码")
        }

        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            val tel = findViewById<ClearEditText>(R.id.et_tel).text.toString().trim()
            // Checks run in the order phone, code, password, and the first failure toasts and
            // stops, so each tap shows at most one message.
            if (!TextUtils.isEmpty(tel) && tel.length >= 11) {
                val code =
                    findViewById<ClearEditText>(R.id.et_code).text.toString().trim()
                // Unlike checkParams, any non-empty code passes here, even one shorter than 4
                // characters.
                if (TextUtils.isEmpty(code)) {
                    ToasUtil.showTextToas("请输入验证码")
                    return@setOnClickListener
                }
                val password = findViewById<ClearEditText>(R.id.et_password).text.toString().trim()
                // isPasswordInvalid returns true for an invalid password, so true means stop here.
                if (isPasswordInvalid(password)) return@setOnClickListener
                changePassword(tel, code, password)
            } else ToasUtil.showTextToas("请输入正确的电话号码")
        }
    }

    // Returns true (after showing a toast) when the password is invalid
    fun isPasswordInvalid(userPassword: String): Boolean {
        // The lookaheads reject all-digit and all-letter text, then 8 to 20 ASCII letters or
        // digits must follow. For example, "pass1234" is accepted, while "password" and "pass
        // 1234" are rejected.
        if (!Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$")
                .matcher(userPassword)
                .matches()
        ) {
            ToasUtil.showTextToas("密码需是8-20位数字+字母组成")
            return true
        }
        return false
    }

    fun sendCode(userPhone: String) {
        ApiUtil.getJkProjectApi().sendSms(
            BaseApplication.getInstance().version,
            userPhone,
            "6"
        )
            .observe(
                this,
                BaseObserver(object : BaseObserverCallBack<ApiResponse<Any>>() {
                    // Success hides any earlier error and starts the countdown; the code button
                    // stays disabled throughout.
                    override fun onSuccess(data: ApiResponse<Any>) {
                        findViewById<TextView>(R.id.tv_show_status1).visibility = View.INVISIBLE
                        sendCodeSuccess()
                    }

                    override fun onFail(msg: String?) {
                        findViewById<TextView>(R.id.tv_show_status1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_status1).text = msg
                        super.onFail(msg)
                        // Re-enabled after the failure is reported, so the user can retry without
                        // waiting for a countdown that never started.
                        findViewById<AppCompatButton>(R.id.btn_code).isEnabled = true
                    }

                }))
    }

    /**
     * Returns false at the first failing condition: phone empty or under 11 characters, code empty
     * or under 4, password empty or not matching the pattern. For example, an 11-digit phone with
     * code "123" gives false whatever the password.
     */
    fun checkParams(tel: String, code: String, password: String): Boolean {
        if (!TextUtils.isEmpty(tel) && tel.length >= 11) {
            if (!TextUtils.isEmpty(code)) {
                if (code.length >= 4) {
                    if (!TextUtils.isEmpty(password)) {
                        if (!Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$")
                                .matcher(password)
                                .matches()
                        ) {
                            return false
                        }
                    } else return false
                } else return false
            } else return false
        } else return false
        return true
    }

    fun changePassword(mobile: String, code: String, password: String) {

        val map = mapOf(
            "mobile" to mobile,
            "code" to code,
            "password" to password
        )

        ApiUtil.getJkProjectApi().changePassword(
            BaseApplication.getInstance().version,
            map
        )
            .observe(
                this,
                BaseObserver(object : BaseObserverCallBack<Any>() {
                    override fun onSuccess(data: Any) {
                        findViewById<TextView>(R.id.tv_show_status1).visibility = View.INVISIBLE
                        // logout() runs before the other screens are handled and login opens, so
                        // whatever it clears is gone by the time login starts.
                        MMkvHelper.getInstance().logout()
                        ActivityManage.finishBesidesActivity("MainActivity")
                        RouterUtil.launchLogin()
                    }

                    override fun onFail(msg: String?) {
                        // tv_show_status1 is shared by both requests, so an error from one
                        // replaces an error shown by the other.
                        findViewById<TextView>(R.id.tv_show_status1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_show_status1).text = msg
                        super.onFail(msg)
                    }

                }))
    }

    fun sendCodeSuccess() {
        // Later sends reuse the same timer. It has always finished by then, because the code
        // button stays disabled until onFinish.
        if (countDownTimer == null)
            // 60000 ms in total with a tick every 1000 ms gives about one text update per second.
            countDownTimer = object : CountDownTimer(60000L, 1000L) {
                override fun onFinish() {
                    // Re-enabling the button here is what allows the user to request another code.
                    findViewById<AppCompatButton>(R.id.btn_code).isEnabled = true
                    findViewById<AppCompatButton>(R.id.btn_code).text =
                        getString(R.string.tu_get_verification_code_again)
                    findViewById<AppCompatButton>(R.id.btn_code).setTextColor(
                        ContextCompat.getColor(
                            this@ChangePasswordStyle1Activity,
                            R.color.clo_333333
                        )
                    )
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division drops the remainder, so 45300 ms left shows 45.
                    findViewById<AppCompatButton>(R.id.btn_code).text =
                        getString(R.string.tu_verification_code_count_down_format, (millisUntilFinished / 1000).toString())
                    findViewById<AppCompatButton>(R.id.btn_code).setTextColor(
                        ContextCompat.getColor(
                            this@ChangePasswordStyle1Activity,
                            R.color.clo_FF6260
                        )
                    )
                }
            }
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later ticks from touching views of a destroyed activity, and setting
        // the field to null drops the timer reference.
        if (null != countDownTimer) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }
}
