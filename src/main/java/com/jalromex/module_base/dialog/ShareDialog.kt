/*
 * A bottom sheet shows a four-column grid of favorite-toggle items, one per entry in the icon
 * lists. The companion show method finds or creates the fragment under the tag "share_dialog",
 * passes its starting state as Bundle arguments and attaches callbacks. onViewCreated reads that
 * state and builds the items with initData. A tap flips the item's icon, label and flag in place,
 * reports it to the listener and redraws that row. onActivityCreated forces the sheet open fully
 * expanded, and onDismiss forwards dismissal to the stored callback.
 */
package com.jalromex.module_base.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalromex.module_base.R

class ShareDialog : BottomSheetDialogFragment() {

    /**
     * Set by setDismissCallback and called from onDismiss after the fragment's own dismissal work.
     */
    private var dismissCallback: DialogInterface.OnDismissListener? = null
    internal var selectListener: SelectItemListener? = null
    /**
     * initData walks one of these two lists and reads tagList at the same index, so tagList must
     * be at least as long as each list.
     */
    private val imageIdList = mutableListOf(R.drawable.sc_icon_3)
    private val imageIdListSelect = mutableListOf(R.drawable.sc_icon_1)

    /**
     * Index 0 is the not-favorited label and index 1 the favorited label; initData gives every
     * item it builds the same label.
     */
    private val platformNameList = mutableListOf("收藏","已收藏")

    private var tagList=mutableListOf("weChat")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ls_share_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // Without arguments nothing is set up and the grid stays empty; show always supplies
        // arguments when it creates the fragment.
        if (bundle != null) {
            val isSelectCollect = bundle.getBoolean("isSelectCollect", false)
            val ls_text_btn = requireView().findViewById<TextView>(R.id.txt_cancel_share)
            ls_text_btn.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_cancel_share)
                .setOnClickListener {
                    dismiss()
                }

            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view_share)
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
            val adapter = Adapter(initData(isSelectCollect))
            adapter.setOnItemClickListener { adapter, _, position ->
                //调用回调
                val shareBean = adapter.getItem(position) as ShareBean
                // The toggle runs only when a listener is set, so with no listener a tap leaves
                // the item unchanged.
                selectListener?.let {
                    // Icon and label are set for the opposite of the current state before the flag
                    // flips, so a not-favorited item gets sc_icon_1 and "已收藏" and then
                    // isSelectCollect becomes true.
                    if (!shareBean.isSelectCollect) {
                        shareBean.imageId = R.drawable.sc_icon_1
                        shareBean.platformName = "已收藏"
                    } else {
                        shareBean.imageId = R.drawable.sc_icon_3
                        shareBean.platformName = "收藏"
                    }

                    shareBean.isSelectCollect = !shareBean.isSelectCollect
                    // The listener receives the same bean it already mutated, carrying the new
                    // state, before the row is redrawn.
                    it.onItemSelect(position, shareBean)
                    // Rebinding calls convert, which reads the new icon and label from the bean.
                    adapter.notifyItemChanged(position)
                }
            }
            recyclerView.adapter = adapter

        }
    }

    /**
     * The click handler changes imageId, platformName and isSelectCollect in place; tag never
     * changes after construction.
     */
    data class ShareBean(var imageId: Int, var platformName: String,val tag:String,var isSelectCollect: Boolean)

    class Adapter(shareBeans: MutableList<ShareBean>) :
        BaseQuickAdapter<ShareBean, BaseViewHolder>(
            R.layout.ls_item_share_dialog_recycler,
            shareBeans
        ) {

        /**
         * Only the icon and label are shown; tag and isSelectCollect stay in the bean for the
         * listener.
         */
        override fun convert(holder: BaseViewHolder, item: ShareBean) {
            holder.setImageResource(R.id.img_platform, item.imageId)
                .setText(R.id.txt_platform_name, item.platformName)
        }
    }

    /**
     * Example: with isSelectCollect true, this returns one bean (sc_icon_1, "已收藏", "weChat",
     * true).
     */
    fun initData(isSelectCollect:Boolean): MutableList<ShareBean> {
        val list = mutableListOf<ShareBean>()
        if(!isSelectCollect) {
            for ((index, id) in imageIdList.withIndex()) {
                list.add(ShareBean(id, platformNameList[0],tagList[index],isSelectCollect))
            }
        }else{
            for ((index, id) in imageIdListSelect.withIndex()) {
                list.add(ShareBean(id, platformNameList[1],tagList[index],isSelectCollect))
            }
        }

        return list
    }

    //设置取消回调
    fun setDismissCallback(callback: DialogInterface.OnDismissListener?) {
        dismissCallback = callback
    }

    //设置条目点击回调
    fun setOnSelectItem(selectListener: SelectItemListener?) {
        this.selectListener = selectListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissCallback != null) {
            dismissCallback!!.onDismiss(dialog)
        }
    }

    interface SelectItemListener {
        fun onItemSelect(position: Int, item: ShareBean?)
    }

    companion object {
        fun show(
            fragmentManager: FragmentManager,
            url: String?,
            title: String?,
            imageUrl: String?,
            description: String?,
            dismissCallback: DialogInterface.OnDismissListener? = null,
            isSelectCollect:Boolean,
            selectListener: SelectItemListener? = null
        ) {
            // When a fragment is already registered under this tag, it keeps its earlier
            // arguments, and the url, title and isSelectCollect passed here are not applied; only
            // the two callbacks are replaced.
            var shareDialog =
                fragmentManager.findFragmentByTag("share_dialog") as ShareDialog?
            if (shareDialog == null) {
                shareDialog = ShareDialog()
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("imageUrl", imageUrl)
                bundle.putString("description", description)
                bundle.putString("title", title)
                bundle.putBoolean("isSelectCollect", isSelectCollect)
                shareDialog.arguments = bundle
            }
            shareDialog.setDismissCallback(dismissCallback)
            shareDialog.setOnSelectItem(selectListener)
            // The isAdded check keeps a second call from showing the same fragment twice.
            if (!shareDialog.isAdded) {
                shareDialog.show(fragmentManager, "share_dialog")
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val dialog = dialog
        if (dialog != null) {
            // Expansion is applied in the show listener, once the dialog is showing.
            dialog.setOnShowListener { dialog1 ->
                val d = dialog1 as BottomSheetDialog
                // 展开底部弹窗并跳过折叠状态
                val bottomSheetDialog = d.findViewById<FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                if (bottomSheetDialog != null) {
                    val behaviour = BottomSheetBehavior.from(bottomSheetDialog)
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                    // With skipCollapsed set, dragging the sheet down hides it instead of stopping
                    // at the collapsed height.
                    behaviour.skipCollapsed = true
                }
            }
        }
    }

}
