/*
 * Lets a user register with a phone number and password. Two text watchers keep the submit
 * button's selected state in line with checkParams, and a click runs checkParams1 and then regist.
 * A successful registration chains into loginData with the same credentials, which stores the
 * returned token in the MMkvHelper user record, opens BindTelActivity and then closes this screen.
 * initTv turns the two policy names in the footer text into clickable routes to /JZ/TIPS.
 */
package com.garlara.module_login.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.garlara.module_login.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.BaseStringEntity
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.activity_regist.*
import java.util.regex.Pattern

class RegistActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_regist
    }

    override fun initViews() {
        super.initViews()
        initListeners()
        initTv()
    }

    /**
     * Span offsets count characters of this fixed text. 服务条款 runs from 12 up to 16 (exclusive),
     * and 隐私协议 is the last four characters, 19 up to 23 of a 23-character string, so any change to
     * the wording means recomputing both ranges.
     */
    fun initTv() {
        val string = SpannableString("登录即代表您已阅读同意 服务条款 和 隐私协议")
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Terms of service open with type "2" and the privacy link below uses "1", the
                // same codes ServerTipsActivity reads from its type extra.
                ARouter.getInstance().build("/JZ/TIPS").withString("type", "2").navigation()
            }
        }, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/JZ/TIPS").withString("type", "1").navigation()
            }
        }, string.length - 4, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // both links would render but never fire.
        tv_tips1.setMovementMethod(LinkMovementMethod.getInstance())
        // Gray is applied over exactly the same two ranges as the clickable spans.
        string.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), string.length - 4, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_tips1.setText(string)
    }

    fun initListeners() {
        iv_finish.setOnClickListener { finish() }
        et_tel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Only the edited field arrives as s, so the other field is read from its view; the
            // edited value is passed untrimmed while the other one is trimmed.
            override fun afterTextChanged(s: Editable?) {
                val userPassword = et_password.getText().toString().trim()
                // The selected state only changes how the button looks; the click handler below
                // does not read it.
                btn_submit.setSelected(checkParams(s.toString(), userPassword))
            }
        })

        et_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val userPhone = et_tel.getText().toString().trim()
                btn_submit.setSelected(checkParams(userPhone, s.toString()))
            }
        })
        btn_submit.setOnClickListener {
            val userPhone = et_tel.getText().toString().trim()
            val userPassword = et_password.getText().toString().trim()
            // The phone and password are checked again here so that a missing or invalid one gets
            // a message.
            if (checkParams1(userPhone = userPhone, userPassword = userPassword)) {
                regist(userPhone, userPassword)
            }
        }
    }

    /**
     * Gives the button state without messages: any failing rule returns false, and the phone only
     * has to be non-empty.
     */
    fun checkParams(userPhone: String, userPassword: String): Boolean {
        if (TextUtils.isEmpty(userPhone))
            return false;


        if (TextUtils.isEmpty(userPassword)) {
            return false;
        }

        // 8-20 letters and digits, containing at least one of each
        if (!Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$").matcher(userPassword).matches()) {
            return false
        }
        return true
    }

    /**
     * Applies the same rules as checkParams but reports the first failure by toast. An empty
     * password has no branch of its own and fails the pattern, so "abc12345" passes while
     * "12345678" or "abcdefgh" gets the password message.
     */
    fun checkParams1(userPhone: String, userPassword: String): Boolean {


        if (TextUtils.isEmpty(userPhone)) {
            ToasUtil.showTextToas("请输入手机号")
            return false
        }
        if (!Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$").matcher(userPassword).matches()) {
            ToasUtil.showTextToas("密码需是8-20位数字+字母组成")
            return false
        }
        return true
    }

    /**
     * The phone is sent as username. The success response body is never read and only serves as
     * the trigger to log in.
     */
    fun regist(userPhone: String, userPassword: String) {
        val params = mapOf(
            "username" to userPhone,
            "password" to userPassword
        )
        ApiUtil.getJkProjectApi().toRegist(BaseApplication.getInstance().version, params).observe(this,
            BaseObserver(object : BaseObserverCallBack<ApiResponse<Any>>() {
                override fun onSuccess(data: ApiResponse<Any>) {
                    // Clears any error left over from an earlier failed attempt.
                    tv_show_status_regist.setVisibility(View.INVISIBLE)
                    loginData(userPhone, userPassword)
                }

                override fun onFail(msg: String?) {
                    tv_show_status_regist.setVisibility(View.VISIBLE)
                    // The server message stays visible in the status view, and super.onFail then
                    // runs the base observer's handling as well.
                    tv_show_status_regist.setText(msg)
                    super.onFail(msg)
                }
            })
        )
    }

    /**
     * type "1" is sent with every login from this screen.
     */
    fun loginData(userPhone: String, userPassword: String) {
        val params = mapOf<String, String>(
            "username" to userPhone,
            "password" to userPassword,
            "type" to "1",
        )
        ApiUtil.getJkProjectApi().toLogin(BaseApplication.getInstance().version, params).observe(this,
            BaseObserver(object : BaseObserverCallBack<ApiResponse<BaseStringEntity>>() {
                override fun onSuccess(data: ApiResponse<BaseStringEntity>) {
                    // An existing stored user record is updated in place rather than replaced, so
                    // fields other than member_user and token carry over; a new UserInfo is
                    // created only when none is stored.
                    var userInfo = MMkvHelper.getInstance().userInfo;
                    if (userInfo == null) {
                        userInfo = UserInfo();
                    }
                    userInfo.member_user = userPhone
                    userInfo.token = data.data.access_token
                    MMkvHelper.getInstance().saveUserInfo(userInfo)
                    // Calling finish afterwards means Back from BindTelActivity does not return to
                    // this registration form.
                    startActivity(Intent(this@RegistActivity, BindTelActivity::class.java).putExtra("type", "firstBind"))
                    finish()

                }

                // A failed login gets only the base handling, which leaves the user on the form
                // with the status view unchanged.
                override fun onFail(msg: String?) {
                    super.onFail(msg)
                }
            })
        )
    }
}
