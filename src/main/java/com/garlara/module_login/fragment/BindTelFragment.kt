/*
 * Runs one phone-number screen in a mode given as a string: binding, first-time binding, changing,
 * password recovery, SMS login or unbinding. The mode is kept in the fragment arguments and read
 * again in initViews, which sets the title and submit text and wires the listeners. The three
 * input fields drive the submit button's selected state through checkParams. The code button asks
 * the server for an SMS and starts a shared countdown timer. The submit button checks the input,
 * then sends it to one API call chosen by mode, and each call's callback updates the saved user
 * info, the status text or the host activity.
 */
package com.garlara.module_login.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.garlara.module_login.R
import com.garlara.module_login.activity.BindTelActivity
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.BaseStringEntity
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_manage.ActivityManage
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import kotlinx.android.synthetic.main.fragment_bind_tel_layout.*

class BindTelFragment(var type: String) : BaseFragment() {
    // The system re-creates the fragment through this constructor and gives back the arguments
    // set below, from which initViews reads the mode again.
    constructor() : this("")

    // Storing the mode in the arguments lets it survive when the system re-creates the fragment
    // through the empty constructor, which passes "".
    init {
        arguments = Bundle().apply { putString("type", type) }
    }

    // Created at most once by sendCodeSuccess and reused, then cancelled and cleared in
    // onDestroyView.
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.fragment_bind_tel_layout

    override fun initViews() {
        super.initViews()
        // Prefers the stored argument and falls back to the field only when the key is missing.
        type = requireArguments().getString("type", type)
        // A mode not listed here leaves the layout's default title and button text, and et_user
        // stays as the layout sets it. Only "forget" shows et_user, and checkParams and the submit
        // check test that visibility.
        when (type) {
            "bind", "firstBind" -> {
                tv_bind_tel.text = "绑定手机号"
                btn_submit.text = "绑定"
            }
            "forget" -> {
                tv_bind_tel.text = "密码找回"
                btn_submit.text = "确定"
                et_user.visibility = View.VISIBLE
            }
            "change" -> {
                tv_bind_tel.text = "更换手机号"
                btn_submit.text = "更换"
            }
            "telLogin" -> {
                tv_bind_tel.text = "手机登录"
                btn_submit.text = "登录"
            }
            "removeBind" -> {
                tv_bind_tel.text = "解除绑定"
                btn_submit.text = "确定解绑"
            }
        }
        // Runs after the mode is applied, so the validation in the listeners sees the final
        // et_user visibility.
        initListeners()
    }

    fun initListeners() {
        // Closes the screen only when the fragment is hosted by BindTelActivity; under any other
        // host the button does nothing.
        iv_finish.setOnClickListener {
            if (context is BindTelActivity) {
                (context as BindTelActivity).finish()
            }
        }
        // Each of the three watchers reads the field that changed from s and the other two from
        // their views, so the selected state always reflects all current input.
        et_user.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val phone = et_tel.text.toString().trim()
                val code = et_code.text.toString().trim()
                val user = s.toString()
                btn_submit.isSelected = checkParams(phone, code, user)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_tel.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString()
                val code = et_code.text.toString().trim()
                val user = et_user.text.toString()
                btn_submit.isSelected = checkParams(phone, code, user)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val phone = et_tel.text.toString().trim()
                val code = s.toString()
                val user = et_user.text.toString()
                btn_submit.isSelected = checkParams(phone, code, user)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // The phone must be exactly 11 characters after trimming, or the request is not sent.
        btn_code.setOnClickListener {
            val phone = et_tel.text.toString().trim()
            if (TextUtils.isEmpty(phone) || phone.length != 11) {
                ToasUtil.showTextToas("请输入正确的手机号码")
                return@setOnClickListener
            }
            sendCode(phone)
            // Disabled at once, before the server answers, so repeated taps send no more requests.
            // It is enabled again in sendCode's onFail or when the countdown ends.
            btn_code.isEnabled = false
        }
        // Checks run in order (account, phone, code) and the first failure shows its message and
        // stops. The code only needs at least 4 characters here.
        btn_submit.setOnClickListener {
            val username = et_user.text.toString().trim()
            val telPhone = et_tel.text.toString().trim()
            val verifyCode = et_code.text.toString().trim()
            // The account is required only when et_user is visible, which initViews sets only in
            // "forget" mode.
            if (et_user.visibility == View.VISIBLE && TextUtils.isEmpty(username)) {
                ToasUtil.showTextToas("请输入账号")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(telPhone) || telPhone.length != 11) {
                ToasUtil.showTextToas("请输入正确的手机号码")
                return@setOnClickListener
            } else if (TextUtils.isEmpty(verifyCode) || verifyCode.length < 4) {
                ToasUtil.showTextToas("请输入正确的验证码")
                return@setOnClickListener
            } else {
                // "bind", "firstBind" and "change" all go to replaceMobile. A mode not listed does
                // nothing after the checks pass.
                when (type) {
                    "bind", "firstBind" -> {
                        replaceMobile(telPhone, verifyCode)
                    }
                    "forget" -> {
                        forgetPassword(username, telPhone, verifyCode)
                    }
                    "change" -> {
                        replaceMobile(telPhone, verifyCode)
                    }
                    "telLogin" -> {
                        login(telPhone, verifyCode)
                    }
                    "removeBind" -> {
                        removeMobile(telPhone, verifyCode)
                    }
                }
            }

        }
    }

    // Returns true only when every check passes. For example, phone "13800000000" with code "1234"
    // gives true, while code "12345" gives false because this check wants exactly 4 characters.
    // The result only sets the button's selected state and never blocks the click.
    fun checkParams(userPhone: String, code: String, user: String): Boolean {
        return if (et_user.visibility == View.VISIBLE && TextUtils.isEmpty(user)) {
            false
        } else if (TextUtils.isEmpty(userPhone) || userPhone.length != 11) {
            false
        } else if (TextUtils.isEmpty(code) || code.length != 4) {
            false
        } else {
            true
        }
    }

    // On success saves the returned access_token as forgetToken, closes the host activity and
    // opens the change-password screen. On failure shows the server message in tv_show_status.
    fun forgetPassword(username: String, userPhone: String, code: String) {
        val param = mutableMapOf<String, String>()
        param["username"] = username
        param["mobile"] = userPhone
        param["code"] = code
        ApiUtil.getJkProjectApi().forgetPassword(
            BaseApplication.getInstance()
                .getVersion(), param
        )
            .observe(this, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<BaseStringEntity>>() {
                override fun onSuccess(data: ApiResponse<BaseStringEntity>) {
                    tv_show_status.visibility = View.INVISIBLE
                    // With no saved user info a new UserInfo is made, so the token can still be
                    // stored.
                    var userInfo = MMkvHelper.getInstance().userInfo
                    if (userInfo == null) {
                        userInfo = UserInfo()
                    }
                    userInfo.forgetToken = data.data.access_token
                    MMkvHelper.getInstance().saveUserInfo(userInfo)
                    // The saved copy and the application's copy are set to the same object, so
                    // both hold the new token.
                    BaseApplication.getInstance().userInfo = userInfo
                    (context as BindTelActivity).finish()
                    RouterUtil.launchChangePassword()
                }

                override fun onFail(msg: String) {
                    tv_show_status.visibility = View.VISIBLE
                    tv_show_status.text = msg
                    super.onFail(msg)
                }
            }))
    }

    // loginType defaults to "2", the value sent by the only call in this class.
    fun login(userPhone: String, code: String, loginType: String = "2") {
        val param = mutableMapOf<String, String>()
        param["type"] = loginType
        param["mobile"] = userPhone
        param["code"] = code
        ApiUtil.getJkProjectApi().toLogin(
            BaseApplication.getInstance()
                .getVersion(), param
        )
            .observe(this, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<BaseStringEntity>>() {
                override fun onSuccess(data: ApiResponse<BaseStringEntity>) {
                    tv_show_status.visibility = View.INVISIBLE
                    // The access_token is saved as the login token both in storage and on the
                    // application.
                    val userInfo = MMkvHelper.getInstance().userInfo ?: UserInfo()
                    userInfo.token = data.data.access_token
                    MMkvHelper.getInstance().saveUserInfo(userInfo)
                    BaseApplication.getInstance().userInfo = userInfo
                    // Only under BindTelActivity does it call finishBesidesActivity with
                    // "MainActivity" and then route to the main screen. Under another host the
                    // token is saved but the screen stays.
                    if (context is BindTelActivity) {
                        ActivityManage.finishBesidesActivity("MainActivity")
                        RouterUtil.launchMain()
                    }
                }

                override fun onFail(msg: String) {
                    tv_show_status.visibility = View.VISIBLE
                    tv_show_status.text = msg
                    super.onFail(msg)
                }
            }))
    }

    // Used by bind, first-bind and change modes. The new number is written into the saved user
    // info only after the server accepts the request.
    fun replaceMobile(userPhone: String, code: String) {
        val param = mutableMapOf<String, String>()
        param["mobile"] = userPhone
        param["code"] = code
        ApiUtil.getJkProjectApi().replaceMobile(
            BaseApplication.getInstance()
                .getVersion(), param
        )
            .observe(this, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<Any>>() {
                override fun onSuccess(data: ApiResponse<Any>) {
                    tv_show_status.visibility = View.INVISIBLE
                    // Storage is updated only when hosted by BindTelActivity, so under another
                    // host a success changes nothing stored.
                    if (context is BindTelActivity) {
                        var userInfo = MMkvHelper.getInstance().userInfo
                        if (userInfo == null) {
                            userInfo = UserInfo()
                        }
                        // Only "firstBind" clears the saved token. "bind" and "change" keep it.
                        if (TextUtils.equals(
                                "firstBind",
                                type
                            )
                        ) {
                            userInfo.token = ""
                        }
                        userInfo.member_mobile = userPhone
                        MMkvHelper.getInstance().saveUserInfo(userInfo)
                        BaseApplication.getInstance().userInfo = userInfo
                        (context as BindTelActivity).finish()
                    }
                }

                override fun onFail(msg: String) {
                    tv_show_status.visibility = View.VISIBLE
                    tv_show_status.text = msg
                    super.onFail(msg)
                }
            }))
    }

    // On success it closes the host activity without changing the saved user info.
    fun removeMobile(userPhone: String, code: String) {
        val param = mutableMapOf<String, String>()
        param["mobile"] = userPhone
        param["code"] = code
        ApiUtil.getJkProjectApi().removeMobile(
            BaseApplication.getInstance()
                .getVersion(), param
        )
            .observe(this, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<Any>>() {
                override fun onSuccess(data: ApiResponse<Any>) {
                    tv_show_status.visibility = View.INVISIBLE
                    (context as BindTelActivity).finish()
                }

                override fun onFail(msg: String) {
                    tv_show_status.visibility = View.VISIBLE
                    tv_show_status.text = msg
                    super.onFail(msg)
                }
            }))
    }

    // Requests an SMS code for the current mode. On success the countdown starts. On failure the
    // message is shown and the code button is enabled again.
    fun sendCode(userPhone: String) {
        // Picks the SMS type sent with the request from the screen mode. "bind", "firstBind",
        // "change" and any other mode keep "7".
        var smsType = "7"
        when (type) {
            "forget" -> {
                smsType = "4"
            }
            "telLogin" -> {
                smsType = "5"
            }
            "removeBind" -> {
                smsType = "8"
            }
        }
        // The phone number and SMS type go as separate arguments, not in a parameter map like the
        // submit calls.
        ApiUtil.getJkProjectApi().sendSms(BaseApplication.getInstance().getVersion(), userPhone, smsType)
            .observe(this, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<Any>>() {
                override fun onSuccess(data: ApiResponse<Any>) {
                    tv_show_status.visibility = View.INVISIBLE
                    sendCodeSuccess()
                }

                // Unlike the other failure handlers this one calls super first, then shows the
                // message and enables btn_code again so the user can retry.
                override fun onFail(msg: String) {
                    super.onFail(msg)
                    tv_show_status.visibility = View.VISIBLE
                    tv_show_status.text = msg
                    btn_code.isEnabled = true
                }
            }))
    }

    // Reuses the existing timer when there is one, so repeated successes restart the same
    // 60-second countdown instead of stacking timers.
    fun sendCodeSuccess() {
        if (countDownTimer == null) {
            // Lasts 60000 ms with ticks every 1000 ms. millisUntilFinished / 1000 drops the
            // fraction, so the label counts down from about 60 to 1, for example 59400 shows 59.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    btn_code.text = getString(
                        R.string.tu_verification_code_count_down_format,
                        (millisUntilFinished / 1000).toString()
                    )
                    // context!! throws if a tick comes after the fragment is detached.
                    // onDestroyView cancels the timer to stop that.
                    btn_code.setTextColor(ContextCompat.getColor(context!!, R.color.clo_FF6260))
                }

                override fun onFinish() {
                    btn_code.isEnabled = true
                    btn_code.text = getString(R.string.tu_get_verification_code_again)
                    btn_code.setTextColor(ContextCompat.getColor(context!!, R.color.clo_333333))
                }

            }
        }
        // start on a running timer starts the countdown again from 60 seconds.
        countDownTimer?.start()

    }

    // Cancelling and clearing the timer stops ticks from touching the destroyed views, and a new
    // view will build a fresh timer.
    override fun onDestroyView() {
        super.onDestroyView()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }
}
