/*
 * Hosts a tab pager whose tabs come from a project list. initViews wires the search bar and avatar
 * clicks, then fills the pager from the tab list cached in MMkvHelper. When that cache is empty,
 * it instead requests the tabs from the server, caches them and binds them. bindView makes one
 * JzChildFragment per entry and hands titles and fragments to the inherited bind together with the
 * indicator and ViewPager. onResume picks the avatar image by whether the current user has a
 * non-empty token.
 */
package com.garlara.module_jz.fragment

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.ViewPager
import com.garlara.module_jz.R
import com.garlara.module_jz.activity.MineActivity
import com.garlara.module_jz.activity.SearchActivity
import com.jalromex.module_base.BaseApplication
import com.jalromex.module_base.base_api.res_data.ProjectListRes
import com.jalromex.module_base.base_api.res_data.UserInfo
import com.jalromex.module_base.base_api.util.ApiUtil
import com.jalromex.module_base.base_fg.BaseBindTabPagerFragment
import com.jalromex.module_base.base_fg.BaseFragment
import com.jalromex.module_base.database.MMkvHelper
import com.jalromex.module_network.api1.livedata.BaseObserver
import com.jalromex.module_network.api1.livedata.BaseObserverCallBack
import com.jalromex.module_network.bean.ApiResponse
import net.lucode.hackware.magicindicator.MagicIndicator

class JzFragment : BaseBindTabPagerFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_jz
    }

    /**
     * Both helpers look views up through requireView, so they must run here, after the base has
     * the fragment's view in place.
     */
    override fun initViews() {
        super.initViews()
        initListeners()
        initViewpagerAndTab()
    }

    /**
     * Runs on every resume, so a login or logout done in another activity shows in the avatar as
     * soon as this fragment returns.
     */
    override fun onResume() {
        super.onResume()
        val instance = BaseApplication.getInstance()
        if (instance != null) {
            val userInfo: UserInfo = instance.userInfo
            if (!TextUtils.isEmpty(userInfo.token)) {
                requireView().findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.login_head_icon)
            } else {
                requireView().findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.default_icon)
            }
        } else {
            // A missing application instance is treated the same as an empty token: the default
            // avatar is shown.
            requireView().findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.default_icon)
        }
    }

    fun initListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_earch).setOnClickListener {

            // Shared-element transition keyed by the R.string.search text as transition name.
            // SearchActivity must give its view the same name for the animation to pair up.
            val options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(), requireView().findViewById(R.id.ll_earch),
                    getString(R.string.search)
                )


            ActivityCompat.startActivity(
                requireActivity(),
                Intent(activity, SearchActivity::class.java),
                options.toBundle()
            )
        }

        requireView().findViewById<ImageView>(R.id.iv_head).setOnClickListener {
            val intent = Intent(activity,MineActivity::class.java)
            startActivity(intent)
        }
    }


    fun initViewpagerAndTab() {
        // Cache-first: a non-empty cached list binds at once with no network call.
        val projectTabs = MMkvHelper.getInstance().getProjectTabs(ProjectListRes::class.java)
        if (projectTabs.size == 0) {//如果获取不到tab集合就先获取tab
            getJkTabList()
        } else {
            bindView(projectTabs)
        }
    }

    fun bindView(projectList: List<ProjectListRes>) {
        // Titles and fragments are parallel by index. For example, 3 projects give titles[0..2]
        // and children 0..2, so tab i shows the page for project i.
        val mTabTitles = arrayOfNulls<String>(projectList.size)
        val list = arrayListOf<BaseFragment>()
        for (i in 0 until projectList.size) {
            // Each child gets the whole list plus its own position rather than a single entry.
            list.add(JzChildFragment(projectList, i))
            mTabTitles[i] = projectList[i].channel_ch_name
        }
        this.bind(
            requireView().findViewById<MagicIndicator>(R.id.magic_indicator),
            requireView().findViewById<ViewPager>(R.id.view_pager),
            mTabTitles,
            list
        )
    }

    fun getJkTabList() {
        // Observed with this fragment as lifecycle owner, so the callback only arrives while the
        // fragment's lifecycle is active.
        ApiUtil.getJkProjectApi().jkListProjectsTab(BaseApplication.getInstance().version)
            .observe(this, BaseObserver(object :
                BaseObserverCallBack<ApiResponse<List<ProjectListRes>>>() {
                override fun onSuccess(data: ApiResponse<List<ProjectListRes>>) {
                    val projectList = data.getData()
                    // An empty response neither caches nor binds, so the pager stays empty and the
                    // next initViews tries the request again.
                    if (projectList.size > 0) {
                        MMkvHelper.getInstance().saveProjectTabs(projectList);
                        bindView(projectList)
                    }

                }
            }))
    }

    override fun immersionBar(): Boolean {
        return true;
    }
}
