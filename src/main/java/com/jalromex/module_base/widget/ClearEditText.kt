/*
 * Shows or hides the clear icon as the end compound drawable, rechecked at creation, after every
 * text change and on every focus change. Releasing a touch over the end padding empties the text,
 * which fires the watcher and hides the icon again.
 */
package com.jalromex.module_base.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.jalromex.module_base.R

/**
 * EditText showing a clear icon at its end while it has focus and text; tapping the icon empties
 * the field.
 */
class ClearEditText : AppCompatEditText {
    /**
     * Declared before the init block so it is already set when updateClearIcon first runs. Bounds
     * are set because setCompoundDrawables draws with the drawable's existing bounds.
     */
    private val clearDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.clear_edit_text_clear)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateClearIcon()
            }
        })
        // Sets the starting state; a field that is created without focus shows no icon.
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Index 2 is the right drawable. The hit area is the whole right padding, icon included,
        // measured in from the right edge.
        if (event.action == MotionEvent.ACTION_UP && compoundDrawables[2] != null
            && event.x >= width - totalPaddingRight
        ) {
            setText("")
        }
        // The event still goes on to the EditText, so normal cursor and focus handling runs as
        // well.
        return super.onTouchEvent(event)
    }

    private fun updateClearIcon() {
        // Keeps the other three drawables as they are and replaces only the right one.
        val drawables = compoundDrawables
        val icon = if (hasFocus() && !text.isNullOrEmpty()) clearDrawable else null
        setCompoundDrawables(drawables[0], drawables[1], icon, drawables[3])
    }
}
