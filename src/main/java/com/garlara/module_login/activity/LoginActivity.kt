/*
 * Drives a phone-and-password login screen. Text watchers on both fields keep the submit button's
 * selected state matching validation, and the submit click re-checks the password before posting
 * the credentials. A successful response merges the returned token into the stored UserInfo,
 * publishes it on the application singleton and closes the screen; a failure shows the server
 * message inline. Every onResume refills the phone field from the application's current user and
 * clears the password. The agreement line carries two clickable spans that open the same tips
 * route with different type values.
 */
package com.garlara.module_login.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.android.arouter.launcher.ARouter
import com.garlara.module_login.R
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_ac.BaseActivity
import com.jalromex.module_base.base_api.res_data.BaseStringEntity
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_base.widget.ClearEditText
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import java.util.regex.Pattern

class LoginActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * initTv and initListeners both look views up by id, so they run after the base setup call.
     */
    override fun initViews() {
        super.initViews()
        initTv()
        initListeners()
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.iv_phone).setOnClickListener {
            // The string "telLogin" is the only input handed to the router helper.
            RouterUtil.launchBindTel("telLogin")
        }
        findViewById<ClearEditText>(R.id.et_tel).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each watcher reads the other field trimmed but passes its own text untrimmed, so a
            // trailing space typed into the password fails the regex and deselects the button.
            override fun afterTextChanged(s: Editable?) {
                val userPassword = findViewById<ClearEditText>(R.id.et_password)!!.text.toString().trim()
                val check = checkParams(s.toString(), userPassword)
                // isSelected only changes how the button looks; the click handler below does not
                // read it and runs its own check.
                findViewById<AppCompatButton>(R.id.btn_submit).isSelected = check
            }
        })
        findViewById<ClearEditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val userPhone = findViewById<ClearEditText>(R.id.et_tel)!!.text.toString().trim()
                val check = checkParams(userPhone, s.toString())
                findViewById<AppCompatButton>(R.id.btn_submit).isSelected = check
            }
        })
        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener {
            val userPhone = findViewById<ClearEditText>(R.id.et_tel)!!.text.toString().trim()
            val userPassword = findViewById<ClearEditText>(R.id.et_password)!!.text.toString().trim()
            // Unlike checkParams, this path tests only the password and reports a failure with a
            // toast instead of silently returning false.
            val state = checkParams1(userPhone, userPassword)
            if (state) {
                loginData(userPhone, userPassword)
            }
        }

        findViewById<TextView>(R.id.btn_forget_password).setOnClickListener {
            startActivity(Intent(this, BindTelActivity::class.java).apply {
                // BindTelActivity receives type "forget" here, while the phone icon above goes
                // through the router with "telLogin".
                putExtra("type", "forget")
            })
        }

        findViewById<TextView>(R.id.tv_regist).setOnClickListener {
            startActivity(Intent(this, RegistActivity::class.java))
        }

        findViewById<ImageView>(R.id.iv_finish_).setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The user is read once, before posting, so the Runnable fills the field with this
        // snapshot.
        val userInfo = BaseApplication.getInstance().userInfo
        // The fill runs after the synchronous password clear below, so the phone watcher then sees
        // an empty password and leaves the button unselected.
        findViewById<ClearEditText>(R.id.et_tel).post(Runnable {
            if (userInfo != null) {
                // An empty or null member_user still clears the field to "" rather than leaving
                // the old text.
                var userName = ""
                if (!TextUtils.isEmpty(userInfo.member_user)) {
                    userName = userInfo.member_user
                }
                findViewById<ClearEditText>(R.id.et_tel).setText(userName)
                // Places the cursor after the trimmed text, which is always within the field's
                // length.
                findViewById<ClearEditText>(R.id.et_tel).setSelection(findViewById<ClearEditText>(R.id.et_tel).text.toString().trim().length)
            }
        })
        // Clearing fires the password watcher, which deselects the button.
        findViewById<ClearEditText>(R.id.et_password).setText("")
    }

    /**
     * Examples: "abc12345" passes; "12345678" fails the digits-only lookahead, "abcdefgh" the
     * letters-only one, and "abc123" is under 8 characters. The phone is only checked for
     * emptiness.
     */
    fun checkParams(userPhone: String, userPassword: String): Boolean {
        if (TextUtils.isEmpty(userPhone)) return false
        if (TextUtils.isEmpty(userPassword)) return false
        // 8-20 letters and digits, containing at least one of each
        val compile = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$")
        val check = compile.matcher(userPassword)
        if (!check.matches()) return false
        return true
    }

    fun checkParams1(userPhone: String, userPassword: String): Boolean {
        val compile = Pattern.compile("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,20}\$")
        val check = compile.matcher(userPassword)
        if (!check.matches()) {
            ToasUtil.showTextToas("密码需是8-20位数字+字母组成")
            return false
        }
        return true
    }

    fun initTv() {
        // The text is 23 characters: index 11 is a space, 12 to 15 hold the four-character
        // terms-of-service phrase, and 19 to 22 hold the final four-character privacy phrase. The
        // span offsets below depend on this exact layout.
        val str = "登录即代表您已阅读同意 服务条款 和 隐私协议"
        val clickableHtmlBuilder = SpannableString(str)
        val actionSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/JZ/TIPS").withString("type", "2").navigation()
            }
        }
        // End 16 is exclusive, so the terms span covers indices 12 to 15 and opens the tips route
        // with type "2".
        clickableHtmlBuilder.setSpan(
            actionSpan,
            12,
            16,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        val actionSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/JZ/TIPS").withString("type", "1").navigation()
            }
        }
        // length - 4 to length is 19 to 23, the privacy phrase, which opens the tips route with
        // type "1".
        clickableHtmlBuilder.setSpan(
            actionSpan1,
            clickableHtmlBuilder.length - 4,
            clickableHtmlBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        findViewById<TextView>(R.id.tv_tips).setMovementMethod(LinkMovementMethod.getInstance());
        // Colours the same two ranges as the clickable spans.
        clickableHtmlBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#666666")),
            12,
            16,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        clickableHtmlBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#666666")),
            clickableHtmlBuilder.length - 4,
            clickableHtmlBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        findViewById<TextView>(R.id.tv_tips).text = clickableHtmlBuilder

    }

    /**
     * Posts username, password and type "1" along with the application's version; observe(this)
     * ties delivery of the result to this activity's lifecycle.
     */
    fun loginData(userPhone: String, userPassword: String) {
        ApiUtil.getJkProjectApi().toLogin(
            BaseApplication.getInstance().version,
            mapOf("username" to userPhone, "password" to userPassword, "type" to "1")
        ).observe(this, BaseObserver(object : BaseObserverCallBack<ApiResponse<BaseStringEntity>>() {
            override fun onSuccess(data: ApiResponse<BaseStringEntity>) {
                findViewById<TextView>(R.id.tv_show_status).visibility = View.INVISIBLE
                // Reuses any stored UserInfo so its other fields survive; only member_user and
                // token are replaced.
                var userInfo = MMkvHelper.getInstance().getUserInfo()
                if (userInfo == null) {
                    userInfo = UserInfo()
                }
                userInfo.member_user = userPhone
                // The !! makes a response without a data payload throw here, before anything is
                // saved.
                userInfo.token = data.data!!.access_token
                MMkvHelper.getInstance().saveUserInfo(userInfo)
                // Setting the singleton too means later onResume calls and other screens see the
                // new token without rereading storage.
                BaseApplication.getInstance().userInfo = userInfo
                finish()
            }

            override fun onFail(msg: String) {
                super.onFail(msg)
                // The status view shows the failure message from the callback and is hidden again
                // on the next success.
                findViewById<TextView>(R.id.tv_show_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_show_status).text = msg
            }

        }))
    }
}
