/*
 * Recomputes a total as amount times price whenever a watched field changes, and writes it into a
 * text view. It ignores the edited text and reads both fields directly, so one instance works for
 * either field.
 */
package io.cex.cex.ui.views.trade.widget.watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

class TotalWatcher(val totalTextView: TextView, val amount: EditText, val price: EditText) : TextWatcher{
    override fun afterTextChanged(s: Editable?) {
        totalTextView.calcTotal(amount = amount, price = price)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    /**
     * If either field is empty or a lone dot, the result is "0.0"; otherwise the two values
     * multiply as floats, so "2" and "1.5" give "3.0".
     */
    fun TextView.calcTotal(amount: TextView, price: TextView) {
        (amount.text.toString() to price.text.toString())
            .takeIf { it.first.isNotEmpty() && it.first != "." && it.second.isNotEmpty() && it.second != "." }
            ?.let { it.first.toFloat() to it.second.toFloat() }
            ?.let { this@calcTotal.text = (it.first * it.second).toString() }
            ?: kotlin.run { this@calcTotal.text = "0.0" }
    }
}
