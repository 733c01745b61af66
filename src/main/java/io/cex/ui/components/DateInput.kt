/*
 * Date field built on CInput: its inner text field accepts only digits and slashes, asks for a
 * date keyboard and offers a Next action on the keyboard.
 */
package io.cex.ui.components

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText

class DateInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CInput(context, attrs, defStyleAttr) {

    init {
        findViewById<EditText>(R.id.viInput).apply {
            keyListener = DigitsKeyListener.getInstance("01234567890/")
            inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
            imeOptions = EditorInfo.IME_ACTION_NEXT
        }
    }
}
