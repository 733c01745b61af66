/*
 * Configures an edit text in its constructor for a short numeric code: number keyboard, one line,
 * centred text. Its default style is the platform edit text style.
 */
package io.cex.ui.components

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

/**
 * Single-line, digits-only field for entering a confirmation code.
 */
class CPinEntryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        maxLines = 1
        gravity = Gravity.CENTER
    }
}
