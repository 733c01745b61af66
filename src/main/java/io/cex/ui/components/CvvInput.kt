/*
 * Card security code field built on CInput that limits its inner text field to four characters.
 */
package io.cex.ui.components

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText

class CvvInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CInput(context, attrs, defStyleAttr) {

    init {
        findViewById<EditText>(R.id.viInput).filters = arrayOf(InputFilter.LengthFilter(4))
    }
}
