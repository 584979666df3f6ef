/*
 * Turns an edit text into a numeric field capped at six characters. A watcher checks the length
 * after every change, and the callback fires only when exactly six are present. The listener is
 * set separately, so text entered before setInputListener reaches no one.
 */
package com.renvovik.android.widget.passwordinput

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A digit field of fixed length; the listener hears the text once all digits are in.
 */
class PasswordInputView(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    interface InputListener {
        fun onInputCompleted(text: String)
    }

    private val passwordLength = 6
    private var inputListener: InputListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter truncates typed or pasted input at six, so the text can reach the
        // exact length the watcher checks for but never pass it.
        filters = arrayOf(InputFilter.LengthFilter(passwordLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Deleting one digit and typing it again fires the callback a second time.
                if (s?.length == passwordLength) {
                    inputListener?.onInputCompleted(s.toString())
                }
            }
        })
    }

    fun setInputListener(listener: InputListener) {
        inputListener = listener
    }
}
