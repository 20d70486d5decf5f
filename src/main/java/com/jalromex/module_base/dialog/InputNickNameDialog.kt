/*
 * Nickname input dialog built on BaseStyle2Dialog: it supplies the dialog_input_nickname layout,
 * finds its ClearEditText in initChildView and opens the soft keyboard on that field.
 */
package com.jalromex.module_base.dialog

import android.content.Context
import android.view.View
import com.evtatra.wine.dialog.BaseStyle2Dialog
import com.jalromex.module_base.R
import com.jalromex.module_base.base_util.InputTools
import com.jalromex.module_base.widget.ClearEditText

/**
 * 输入昵称Dialog
 */
class InputNickNameDialog(context: Context) : BaseStyle2Dialog(context) {
    private var etNameView: ClearEditText? = null
    override fun getChildInflater(): Int {
        return R.layout.dialog_input_nickname
    }

    override fun initChildView(inflate: View?) {
        inflate?.let {
            etNameView = it.findViewById(R.id.et_nickname)
        }
        InputTools.showSoftInput(etNameView)
    }

    /**
     * Callers read the entered text through this; before initChildView runs the field is null and
     * !! throws.
     */
    fun getEtTextView(): ClearEditText {
        return etNameView!!;
    }
}
