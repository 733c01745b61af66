/*
 * Switches a TextView between masked and plain balance display by swapping its transformation
 * method. apply installs one of two instances held by the object, so every view shares the same
 * masking object and the same plain one.
 */
package io.cex.cex.ui.finance

import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.view.View
import android.widget.TextView

object TextMasking {
    private val balanceTransformationMethod = SingleLineTransformationMethod()

    class BalanceTransformationMethod(private val lengthOfHiddenPart: Int = 6) : PasswordTransformationMethod() {

        // Ignores the source text, so any balance shows as lengthOfHiddenPart bullets. With the
        // default 6, both 5 and 1234.5678 display as six dots, which also hides the number's
        // length.
        override fun getTransformation(source: CharSequence, view: View?): CharSequence =
            PasswordCharSequence(lengthOfHiddenPart)

        class PasswordCharSequence(private val lengthOfHiddenPart: Int) : CharSequence {
            companion object {
                const val dot = '\u2022'
            }

            private val mask = "".padEnd(lengthOfHiddenPart, dot)

            override val length: Int get() = lengthOfHiddenPart

            override fun get(index: Int): Char = dot

            // Returns the whole mask whatever range is asked for; get likewise returns the bullet
            // for any index.
            override fun subSequence(startIndex: Int, endIndex: Int): String = mask
        }
    }

    private val balanceTransformationMethodMasked = BalanceTransformationMethod()

    fun apply(view: TextView, isChecked: Boolean) {
        // Unchecked restores a single-line transformation rather than none.
        if(isChecked) view.transformationMethod = balanceTransformationMethodMasked else
            view.transformationMethod = balanceTransformationMethod
    }
}
