/*
 * Shows the profile menu and keeps it in step with the login state. On each resume it either
 * fetches the user's info from the server when a token is stored, or resets the name and avatar to
 * the logged-out look. The header and menu rows all route through one onClick, which navigates,
 * opens activities, asks before clearing the image cache, or runs an update check. Two of those
 * entries first pass through CheckLogin. A successful fetch stores the user in MMkvHelper and
 * BaseApplication, while failures whose message contains certain text log the user out and reset
 * the view.
 */
package com.garlara.module_jz.fragment

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.garlara.module_jz.R
import com.garlara.module_jz.activity.AboutOusActivity
import com.garlara.module_jz.activity.FeedbackActivity
import com.garlara.module_jz.activity.MyCollectActivity
import com.evtatra.wine.core.update.UpdateChecker
import com.evtatra.wine.dialog.BaseStyle2Dialog
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.base_util.CheckLogin
import com.jalromex.module_base.base_util.GlideUtil
import com.jalromex.module_base.base_util.ToasUtil
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_base.widget.CircleImageView
import com.jalromex.module_base.widget.PersonalCustomView
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse

class MineInfoFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_info
    }

    override fun initViews() {
        initData()
        initListeners()
    }

    /**
     * Checked on every resume so that returning from login or settings refreshes the header.
     */
    override fun onResume() {
        super.onResume()
        val userInfo: UserInfo = BaseApplication.getInstance().userInfo;
        if (!TextUtils.isEmpty(userInfo.token)) {
            getUserInfo()
        } else {
            // The logged-out state is set locally with no request: prompt text as the name and the
            // default avatar.
            requireView().findViewById<TextView>(R.id.tv_name).text = "点击登录"
            requireView().findViewById<CircleImageView>(R.id.iv_head)
                .setImageResource(R.drawable.default_icon)
        }
    }

    fun initData() {

    }

    fun initListeners() {
        // Pops this fragment off the navigation stack and then finishes the whole host activity.
        requireView().findViewById<ImageView>(R.id.iv_finish).setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
            activity?.finish()
        }
        // These six views share this fragment as listener and are told apart by id in onClick.
        requireView().findViewById<ConstraintLayout>(R.id.cs_head).setOnClickListener(this);
        requireView().findViewById<PersonalCustomView>(R.id.tv_mine_sc).setOnClickListener(this);
        requireView().findViewById<PersonalCustomView>(R.id.tv_mine_yjfk).setOnClickListener(this);
        requireView().findViewById<PersonalCustomView>(R.id.tv_mine_qchc).setOnClickListener(this);
        requireView().findViewById<PersonalCustomView>(R.id.tv_mine_jcsj).setOnClickListener(this);
        requireView().findViewById<PersonalCustomView>(R.id.tv_mine_gywm).setOnClickListener(this);
    }

    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch, so nothing happens.
        when (v?.id) {
            R.id.cs_head -> {//登录或进入个人设置页面
                // If isLogIn reports false, the click stops here and no navigation happens.
                if (!CheckLogin.logInstance.isLogIn()) return
                Navigation.findNavController(v).navigate(R.id.action_to_mine_setting_fragment)
            }
            // Collections, cache clearing, update check and about open with no login check; only
            // the header and feedback require one.
            R.id.tv_mine_sc -> {
                startActivity(Intent(activity, MyCollectActivity::class.java))
            }
            R.id.tv_mine_yjfk -> {
                if (!CheckLogin.logInstance.isLogIn()) return
                startActivity(Intent(activity, FeedbackActivity::class.java))
            }
            R.id.tv_mine_qchc -> {
                showClearCacheDialog()
            }
            R.id.tv_mine_jcsj -> {
                UpdateChecker().checkForDialog(requireActivity(), this, true)
            }
            R.id.tv_mine_gywm -> {
                startActivity(Intent(activity, AboutOusActivity::class.java))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("tag", data.toString())
    }

    fun showClearCacheDialog() {
        // The overrides give no child layout and build nothing. All content comes from the base
        // dialog's own title, message and button setters below.
        val baseStyle2Dialog = object : BaseStyle2Dialog(requireActivity()) {
            override fun getChildInflater(): Int {
                return 0
            }

            override fun initChildView(inflate: View) {

            }

        }
        baseStyle2Dialog.setWidth(0.8f)
        baseStyle2Dialog.show()
        // The title is hidden and the message shown, leaving a single yes/no question.
        baseStyle2Dialog.getTitleView().visibility = View.GONE
        baseStyle2Dialog.getTvMessage().visibility = View.VISIBLE
        baseStyle2Dialog.setTextMessage("是否清除缓存？")
        baseStyle2Dialog.setLeftBtnText("否")
        baseStyle2Dialog.setRightBtnText("是")
        baseStyle2Dialog.setListener(object : BaseStyle2Dialog.DialogCallBackListener {
            override fun leftBtnListener() {

            }

            // Only the right button acts: it clears the image cache through GlideUtil, then shows
            // a toast.
            override fun rightBtnListener() {
                GlideUtil.getInstance().clear(context)
                ToasUtil.showTextToas("清除缓存成功")
            }
        })
    }

    /**
     * 获取个人信息
     */
    fun getUserInfo() {
        ApiUtil.getJkProjectApi().getUserInfo(BaseApplication.getInstance().version)
            .observe(this, BaseObserver(object : BaseObserverCallBack<ApiResponse<UserInfo>>() {
                override fun onSuccess(data: ApiResponse<UserInfo>?) {
                    // A null response or a null payload returns without touching the view or the
                    // stored user.
                    data?.let {
                        val userInfo = it.data
                        userInfo?.apply {
                            // A payload with an empty token is ignored entirely: nothing is shown
                            // or saved.
                            if (TextUtils.isEmpty(token)) {
                                return
                            }
                            requireView().findViewById<TextView>(R.id.tv_setting).visibility =
                                View.VISIBLE
                            requireView().findViewById<CircleImageView>(R.id.iv_head)
                                .setImageResource(R.drawable.login_head_icon)
                            // The server copy replaces the stored user, so the locally stored
                            // version is carried over first and is not lost on save.
                            version = MMkvHelper.getInstance().userInfo.version
                            // The user is persisted and also placed on the application.
                            // JzFragment.onResume and this fragment read it from there to decide
                            // logged-in state.
                            MMkvHelper.getInstance().saveUserInfo(userInfo)
                            BaseApplication.getInstance().userInfo = userInfo
                            requireView().findViewById<TextView>(R.id.tv_name).text = member_name
                        }
                    }
                }

                // Only messages containing either of the two listed substrings trigger logout and
                // the logged-out view. Any other failure leaves the current state as it is.
                override fun onFail(msg: String?) {
                    super.onFail(msg)
                    msg?.let {
                        if (it.contains("空") || it.contains("过期")) {
                            MMkvHelper.getInstance().logout()
                            requireView().findViewById<TextView>(R.id.tv_name).text = "点击登录"
                            requireView().findViewById<CircleImageView>(R.id.iv_head)
                                .setImageResource(R.drawable.default_icon)
                        }
                    }

                }
            }))
    }
}
