package io.cex.ui.components

import android.content.res.Resources
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.res.ResourcesCompat
import kotlin.math.roundToInt

fun View.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()

fun Resources.getColorCompat(@ColorRes id: Int): Int = ResourcesCompat.getColor(this, id, null)

/**
 * Shows "-", the app's mark for a value that is not known yet.
 */
fun TextView.setDefaultValue() {
    text = "-"
}

fun cursorToEnd(editText: EditText) = StringFormatUtils.cursorToEnd(editText)
