/*
 * Edit field that shows a left icon while empty and unfocused. After validation it shows a right
 * icon for valid input, or an error icon with an error background for invalid input. setLeftRight
 * loads the icons, setValidate stores the result in ok and redraws, and the focus listener set in
 * init reapplies that state on each focus change. Icons are read at each redraw, so setLeftRight
 * must run first for them to appear.
 */
package com.renvovik.android.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.zalvobex.ym.doctorapp.R

/**
 * 编辑框
 */
class EditTextView : AppCompatEditText {

    /**
     * All three icons stay null until setLeftRight loads them; a null icon leaves its slot empty.
     */
    var leftIcon: Drawable? = null
    var rightIcon: Drawable? = null
    var rightIconError: Drawable? = null

    /**
     * Last validation result: true for valid, false for invalid, null for not validated; the focus
     * listener changes nothing on a non-empty field while this is null.
     */
    var ok: Boolean? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init()
    }

    fun setLeftRight(leftIconId: Int, rightIconId: Int? = null, rightIconErrorId: Int? = null) {
        leftIcon = ContextCompat.getDrawable(context, leftIconId)
        // setCompoundDrawables, unlike its intrinsic-bounds variant, draws nothing without bounds,
        // so each icon is sized to a dp_20 square.
        leftIcon?.setBounds(
                0,
                0,
                resources.getDimensionPixelOffset(R.dimen.dp_20),
                resources.getDimensionPixelOffset(R.dimen.dp_20)
        )
        if (rightIconId != null) {
            rightIcon = ContextCompat.getDrawable(context, rightIconId)
            rightIcon?.setBounds(
                    0,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_20),
                    resources.getDimensionPixelOffset(R.dimen.dp_20)
            )
        }
        if (rightIconErrorId != null) {
            rightIconError = ContextCompat.getDrawable(context, rightIconErrorId)
            rightIconError?.setBounds(
                    0,
                    0,
                    resources.getDimensionPixelOffset(R.dimen.dp_20),
                    resources.getDimensionPixelOffset(R.dimen.dp_20)
            )
        }
    }

    private fun init() {
        setBackgroundResource(R.drawable.shape_edit_bg)
        onFocusChangeListener =
                OnFocusChangeListener { view, hasFocus ->
                    if (text == null || text?.isEmpty() == true) {
                        if (hasFocus) {
                            setCompoundDrawables(null, null, null, null)
                        } else {
                            setCompoundDrawables(leftIcon, null, null, null)
                        }
                        setBackgroundResource(R.drawable.shape_edit_bg)
                    } else {
                        // Without a right icon, a non-empty field keeps whatever drawables and
                        // background it already had.
                        if (rightIcon == null) {
                            return@OnFocusChangeListener
                        }
                        val ok = ok ?: return@OnFocusChangeListener
                        if (ok) {
                            setCompoundDrawables(null, null, rightIcon, null)
                            setBackgroundResource(R.drawable.shape_edit_bg)
                        } else {
                            setCompoundDrawables(null, null, rightIconError, null)
                            setBackgroundResource(R.drawable.shape_edit_error)
                        }
                    }
                }

    }

    /**
     * The digits of the field, without the spaces or dashes a phone number may be typed with.
     */
    fun getPhoneText(): String = text.toString().filter { it.isDigit() }

    /**
     * Example: setValidate(false) draws rightIconError with shape_edit_error. setValidate() clears
     * the result, removes the right icon and restores shape_edit_bg. After that, the left icon is
     * shown only if the field is empty and unfocused.
     */
    fun setValidate(ok: Boolean? = null) {
        this.ok = ok
        if (ok != null) {
            if (ok) {
                setCompoundDrawables(null, null, rightIcon, null)
                setBackgroundResource(R.drawable.shape_edit_bg)
            } else {
                setCompoundDrawables(null, null, rightIconError, null)
                setBackgroundResource(R.drawable.shape_edit_error)
            }
        } else {
            if (hasFocus()) {
                setCompoundDrawables(null, null, null, null)
            } else {
                if (text == null || text?.isEmpty() == true) {
                    setCompoundDrawables(leftIcon, null, null, null)
                } else {
                    setCompoundDrawables(null, null, null, null)
                }
            }
            setBackgroundResource(R.drawable.shape_edit_bg)
        }
    }
}
