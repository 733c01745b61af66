/*
 * Rejects keystrokes that would leave a field outside the numeric format allowed by the given
 * decimal precision; deletions always pass.
 */
package io.cex.cex.ui.views.trade.widget

import android.text.InputFilter
import android.text.Spanned

class TradeInputFilter constructor(private val precision: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {

        if (source.isEmpty()) return null // backspace
        val ns = source.toString()
        val input = StringBuilder(dest)
        input.replace(dstart, dend, ns.subSequence(start, end).toString())

        val newVal = input.toString()

        // This allows up to ten integer digits and an optional '.' or ','. For example, with
        // precision 2, typing "4" after "1.23" gives "1.234", which fails, so "" inserts nothing.
        val regex = "^\\d{0,10}([\\.,](\\d{0," + precision + "})?)?$"

        if (!newVal.matches(regex.toRegex())) {
            return if (ns.isEmpty()) {
                dest.subSequence(dstart, dend)
            } else {
                ""
            }
        }

        return null
    }
}
