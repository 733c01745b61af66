package io.cex.ui.components

import android.widget.EditText
import java.math.RoundingMode

/**
 * Decimal formatting of amount strings and cursor placement in amount fields.
 */
object StringFormatUtils {

    /**
     * Rounds half up to exactly [precision] digits after the point, e.g. ("1.5", 2) gives "1.50".
     * Text that is not a number comes back unchanged.
     */
    @JvmStatic
    fun formatAfterPoint(amount: String, precision: Int): String =
        amount.toBigDecimalOrNull()?.setScale(precision, RoundingMode.HALF_UP)?.toPlainString() ?: amount

    @JvmStatic
    fun format2afterPoint(amount: String): String = formatAfterPoint(amount, 2)

    /**
     * Cuts the amount to at most [maxAfterPoint] digits after the point without rounding, e.g.
     * ("0.123456789", 8) gives "0.12345678".
     */
    @JvmStatic
    fun formatFrame(amount: String, maxAfterPoint: Int): String {
        val value = amount.toBigDecimalOrNull() ?: return amount
        return if (value.scale() > maxAfterPoint) value.setScale(maxAfterPoint, RoundingMode.DOWN).toPlainString()
        else value.toPlainString()
    }

    @JvmStatic
    @JvmOverloads
    fun cursorToEnd(editText: EditText, position: Int = editText.text.length) {
        editText.setSelection(position)
    }
}
