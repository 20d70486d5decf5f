/*
 * Bottom sheet that lets the user pick one of two fixed environment entries, one of them flagged
 * as test. show() reuses the fragment tagged select_baseurl_dialog or creates one, replaces its
 * dismiss callback and select listener, and shows it only if it is not already added.
 * onViewCreated reveals the cancel text, which dismisses the sheet, and fills a list from initData
 * whose row clicks go to the listener; choosing a row does not close the sheet. onDismiss forwards
 * to the stored callback, and onActivityCreated makes the container transparent and expands the
 * sheet on show.
 */
package com.jalromex.module_base.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalromex.module_base.R
import java.util.ArrayList

/**
 * 通用BottomSheet 选择环境
 */
@SuppressLint("NonConstantResourceId")
class SelectBaseUrlDialog : BottomSheetDialogFragment() {
    companion object {
        fun show(
            fragmentManager: FragmentManager,
            dismissCallback: DialogInterface.OnDismissListener? = null, selectListener: SelectItemListener? = null
        ) {
            var fragment =
                fragmentManager.findFragmentByTag("select_baseurl_dialog") as SelectBaseUrlDialog?
            if (fragment == null) {
                fragment = SelectBaseUrlDialog()
            }
            // Both callbacks are overwritten on each call, so passing null clears any set by an
            // earlier show().
            fragment.setDismissCallback(dismissCallback)
            fragment.setOnSelectItem(selectListener)
            if (!fragment.isAdded) {
                fragment.show(fragmentManager, "select_baseurl_dialog");
            }
        }

    }

    private var dismissCallback: DialogInterface.OnDismissListener? = null
    private var selectListener: SelectItemListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reuses the share dialog layout; only its cancel text and its list are touched here.
        return inflater.inflate(R.layout.ls_share_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<TextView>(R.id.txt_cancel_share).apply {
            // The cancel text is set visible in code, whatever the layout declares for it.
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.txt_cancel_share)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })



        requireView().findViewById<RecyclerView>(R.id.recycler_view_share).apply {
            layoutManager = LinearLayoutManager(context)
            // A fresh list is built on every view creation, so the rows always appear in initData
            // order.
            val adapter = Adapter(initData())
            // The position indexes into initData: tapping the second row delivers position 1 and
            // the bean with isTest true.
            adapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.getItem(position) as SelectBean
                selectListener?.apply {
                    this.onItemSelect(position, bean)
                }
            }
            setAdapter(adapter)
        }
    }

    class Adapter(shareBeans: MutableList<SelectBean>) :
        BaseQuickAdapter<SelectBean, BaseViewHolder>(
            R.layout.ls_item_select_url_dialog_recycler,
            shareBeans
        ) {
        /**
         * Only the name is bound; isTest is not shown in the row.
         */
        override fun convert(holder: BaseViewHolder, item: SelectBean) {
            holder.setText(R.id.txt_name, item.platformName)
        }
    }

    /**
     * isTest tells the listener which environment was picked; the display name is fixed when the
     * bean is built.
     */
    data class SelectBean(val platformName: String, var isTest: Boolean)

    fun initData(): MutableList<SelectBean> {
        val list: MutableList<SelectBean> = ArrayList()
        list.add(SelectBean("正式环境", false))
        list.add(SelectBean("测式环境", true))
        return list
    }

    fun setDismissCallback(dismissCallback: DialogInterface.OnDismissListener?) {
        this.dismissCallback = dismissCallback
    }


    fun setOnSelectItem(selectListener: SelectItemListener?) {
        this.selectListener = selectListener
    }

    /**
     * Runs for any dismissal, whether from the cancel text or otherwise, and then relays it to the
     * callback set through show().
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissCallback != null) {
            dismissCallback?.onDismiss(dialog)
        }
    }

    interface SelectItemListener {
        fun onItemSelect(position: Int, item: SelectBean)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parentView = view?.parent as View
        parentView.setBackgroundColor(Color.TRANSPARENT)
        dialog?.run {
            // Expansion waits for the show event, when the material design_bottom_sheet frame
            // exists; skipCollapsed sends a downward drag straight to hidden.
            setOnShowListener { it1 ->
                val dialogBottomSheet = it1 as BottomSheetDialog
                val bottomSheet =
                    dialogBottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout?
                bottomSheet?.let { bt ->
                    val behavior = BottomSheetBehavior.from(bt)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    behavior.skipCollapsed = true
                }
            }
        }
    }
}
