/*
 * Bottom sheet that lists recommended news for an id and a NewsListRes. show() reuses the fragment
 * tagged recommend_dialog, or creates one that carries both values in its arguments, then attaches
 * the select listener and shows the sheet only if it is not already added. onViewCreated passes
 * the arguments to RecommendNewsView along with a click callback that hands the chosen item to the
 * listener and then dismisses. onActivityCreated clears the container background and, once the
 * dialog shows, opens the sheet fully expanded.
 */
package com.jalromex.module_base.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalromex.module_base.R
import com.jalromex.module_base.base_api.res_data.NewsListRes
import com.jalromex.module_base.widget.RecommendNewsView

class RecommendDialog : BottomSheetDialogFragment() {

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            id: String,
            bean: NewsListRes,
            selectListener: SelectItemListener? = null
        ) {
            // If a fragment with this tag already exists, it keeps its original arguments, so the
            // id and bean of this call only take effect for a newly created fragment.
            var fragment =
                fragmentManager.findFragmentByTag("recommend_dialog") as RecommendDialog?
            if (fragment == null) {
                fragment = RecommendDialog().apply {
                    val bundle = Bundle()
                    bundle.putString("id", id)
                    bundle.putParcelable("NewsListRes", bean)
                    arguments = bundle
                }
            }
            fragment.setOnSelectItem(selectListener)
            if (!fragment.isAdded) {
                fragment.show(fragmentManager, "recommend_dialog");
            }
        }

    }

    /**
     * The listener is held only in this field, not in the arguments bundle, so every show() call
     * sets it again, even to null.
     */
    private var selectListener: SelectItemListener? = null
    fun setOnSelectItem(selectListener: SelectItemListener?) {
        this.selectListener = selectListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ls_recommend_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // show() always stores a non-null id, so !! only throws if the fragment was given
            // arguments without one.
            val id = it.getString("id")!!
            // If the parcelable is missing, a default NewsListRes is used instead of failing.
            val bean = it.getParcelable<NewsListRes>("NewsListRes") ?: NewsListRes()
            val recommendNewsView = requireView().findViewById<RecommendNewsView>(R.id.recommendNewsView)
            recommendNewsView.getData(id, bean,this, false,object : RecommendNewsView.ItemClickNewsListener{
                override fun onClickCallBack(position: Int, item: NewsListRes) {
                    // With no listener set, a tap does nothing and the sheet stays open; with a
                    // listener, the item is delivered before the dismiss.
                    selectListener?.let { listener ->
                        listener.onItemSelect(position, item)
                        dismiss()
                    }
                }
            })
            requireView().findViewById<ImageView>(R.id.iv_closed).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parentView = view?.parent as View
        parentView.setBackgroundColor(Color.TRANSPARENT)
        dialog?.run {
            // The sheet frame only exists once the dialog is shown, so expansion waits for the
            // show event; skipCollapsed makes a downward drag hide the sheet instead of stopping
            // at the collapsed height.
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


    interface SelectItemListener {
        fun onItemSelect(position: Int, item: NewsListRes)
    }

}
