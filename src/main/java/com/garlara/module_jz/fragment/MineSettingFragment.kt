/*
 * Shows the signed-in user's settings screen. It refreshes the profile from the server on every
 * resume and shows the nickname and a masked phone number. initViews wires the click handlers
 * once, and onResume calls getUserInfo. On success, getUserInfo stores the user in MMkvHelper and
 * BaseApplication, then initData rebinds the views. Nickname edits go through InputNickNameDialog,
 * which updates the label at once and then calls changeName. Leaving the screen by the back icon,
 * the header or logout pops the navigation back stack.
 */
package com.garlara.module_jz.fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment

import com.garlara.module_jz.R
import com.evtatra.wine.dialog.BaseStyle2Dialog
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.InputTools
import com.jalromex.module_base.base_util.RouterUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_base.dialog.InputNickNameDialog
import com.jalromex.module_base.widget.ClearEditText
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class MineSettingFragment: BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_setting
    }

    /**
     * Holds the edit field of the latest nickname dialog so the back icon can hide the keyboard
     * for it. It stays null until the dialog has been opened once.
     */
    var et: ClearEditText? =null
    override fun initViews() {
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    fun initListeners() {
        view!!.findViewById<ImageView>(R.id.iv_finish).setOnClickListener{
            if (et != null) {
                InputTools.hideInputMethod(et,activity)
            }
            finish()
        }
        view!!.findViewById<TextView>(R.id.tv_edit_nick).setOnClickListener{
            val dialog = InputNickNameDialog(activity!!)
            dialog.setWidth(0.8f)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
            dialog.setTextTitle("设置昵称")
            et = dialog.getEtTextView()
            dialog.setListener(object : BaseStyle2Dialog.DialogCallBackListener {
                override fun leftBtnListener() {
                    InputTools.hideInputMethod(et,activity)
                }

                override fun rightBtnListener() {
                    val editText = dialog.getEtTextView()
                    val name = editText.text.toString().trim()
                    // The label takes the trimmed input before the request returns, so it shows
                    // the new name whatever changeName's outcome. The next resume's getUserInfo
                    // rebinds it from the server.
                    view!!.findViewById<TextView>(R.id.tv_edit_nick).text= name
                    InputTools.hideInputMethod(editText,activity)
                    changeName(name)
                }
            })
        }
        view!!.findViewById<TextView>(R.id.tv_logout).setOnClickListener{
            ToasUtil.showLoadingToast("退出登录成功")
            logout()
        }
        view!!.findViewById<ConstraintLayout>(R.id.cs_head).setOnClickListener {
            finish()
        }
        view!!.findViewById<ConstraintLayout>(R.id.cs_password).setOnClickListener {
            // Reads the cached user. With no stored user the tap does nothing, and a user without
            // a phone number gets a toast instead of the password screen.
            val mMkvHelper = MMkvHelper.getInstance()
            val userInfo = mMkvHelper.userInfo
            if(userInfo!=null){
                if(TextUtils.isEmpty(userInfo.member_mobile)){
                    ToasUtil.showTextToas("请绑定手机号")
                }else {
                    RouterUtil.launchChangeStyle1Password();
                }
            }
        }
        view!!.findViewById<ConstraintLayout>(R.id.cs_tel).setOnClickListener {
            // Reads the in-memory user on BaseApplication. When a number is already bound, this
            // tap does nothing, and changing the number goes through tv_edit_tel.
            var mobile = BaseApplication.getInstance().userInfo?.member_mobile
            if(mobile.isNullOrEmpty()){
                RouterUtil.launchBindTel("bind")
            }
        }
    }

    fun logout() {
        MMkvHelper.getInstance().logout()
        finish()
    }

    /**
     * Closes by popping this fragment off the NavController back stack rather than finishing the
     * activity.
     */
    fun finish() {
        val controller = NavHostFragment.findNavController(this)
        controller.popBackStack()
    }

    public fun changeName(nickName:String){
        // The result is observed against this fragment's lifecycle, and a failure only reaches the
        // base handling.
        ApiUtil.getJkProjectApi().changeNickname(BaseApplication.getInstance().version,nickName).observe(this, BaseObserver<Any>(object :BaseObserverCallBack<Any>(){
            override fun onSuccess(data: Any) {
                ToasUtil.showTextToas("修改成功")
            }
            override fun onFail(msg: String?) {
                super.onFail(msg)
            }
        }))
    }
    public fun getUserInfo(){
        // Runs on every onResume, so returning from the bind or password screens refreshes both
        // the stored user and the views.
        ApiUtil.getJkProjectApi().getUserInfo(BaseApplication.getInstance().version).observe(this, BaseObserver<ApiResponse<UserInfo>>(object : BaseObserverCallBack<ApiResponse<UserInfo>>() {
            override fun onSuccess(data: ApiResponse<UserInfo>?) {
                // An empty response, a missing user or an empty token leaves the cache and the
                // views untouched.
                if(data==null) return
                val userInfo = data.data?:return;
                val token = userInfo.token
                if(TextUtils.isEmpty(token)) return
                val mMkvHelper = MMkvHelper.getInstance()
                val preUserInfo = mMkvHelper.userInfo
                // The locally stored version is copied onto the fetched user before saving, so a
                // refresh keeps the local value instead of the server's (none if nothing is stored).
                userInfo.version = preUserInfo?.version
                MMkvHelper.getInstance().saveUserInfo(userInfo)
                BaseApplication.getInstance().userInfo = userInfo
                initData(userInfo)
            }
            override fun onFail(msg: String?) {
                // A failure message containing that particular character clears the stored login
                // before the base failure handling runs.
                if(msg!=null&&msg.contains("空")){
                    MMkvHelper.getInstance().logout()
                }
                super.onFail(msg)
            }
        }))

    }

    /**
     * Binds tv_edit_tel, tv_edit_nick and tv_bind from user. It is called only from getUserInfo's
     * success path, after the user is saved.
     */
    fun initData(user: UserInfo) {
        var mobileStr1 = ""
        var mobileStr2 = ""
        // Without a number, the unbind view is hidden and both labels take their binding text.
        if(user.member_mobile.isNullOrEmpty()){
            view!!.findViewById<TextView>(R.id.tv_bind).visibility = View.GONE
            mobileStr1 = "绑定手机号"
            mobileStr2 = "绑定"
            view!!.findViewById<TextView>(R.id.tv_edit_tel).setOnClickListener{
                RouterUtil.launchBindTel("bind")
            }
        }else{
            val mobile = user.member_mobile!!
            // Masking keeps the first three and the last four characters, so "13812345678" becomes
            // "138****5678". This needs at least four characters, since substring throws on
            // shorter input.
            var maskedMobile = mobile.substring(0, 3)
            val substring = mobile.substring(mobile.length-4, mobile.length)
            maskedMobile += "****"+substring
            mobileStr1 = maskedMobile
            mobileStr2 = "更换"
            view!!.findViewById<TextView>(R.id.tv_edit_tel).setOnClickListener{
                RouterUtil.launchBindTel("bind")
            }
            view!!.findViewById<TextView>(R.id.tv_bind).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_bind).text = "解绑"
        }
        // Three spaces separate the two labels, and the red span is measured from the end to cover
        // only mobileStr2. For example, an 11-character masked number with a 2-character label
        // gives length 16, so indices 14 to 16 are colored.
        val str = SpannableString( "$mobileStr1   $mobileStr2")
        str.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF0000")),
            str.length - mobileStr2.length,str.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view!!.findViewById<TextView>(R.id.tv_edit_tel).text = str
        // A null or blank name shows an empty label.
        view!!.findViewById<TextView>(R.id.tv_edit_nick).text =  if(user.member_name.isNullOrBlank()) "" else user.member_name
        // This listener is set in both branches, but tv_bind is hidden when no number is bound.
        view!!.findViewById<TextView>(R.id.tv_bind).setOnClickListener{
            RouterUtil.launchBindTel("removeBind")
        }
    }


}
