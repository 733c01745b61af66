/*
 * Watches an edit text and, after each change, rebuilds display spans that widen every fourth
 * character by the width of a space. Only afterTextChanged does any work. No spaces are inserted
 * into the text, so reading it gives the characters as typed.
 */
package io.cex.ui.components

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import android.widget.EditText
import kotlin.math.roundToInt

/**
 * Shows a card number in groups of four by drawing a gap after every fourth digit; the text itself
 * stays digits only.
 */
class CreditCardFormatTextWatcher(private val editText: EditText) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Old gaps are removed first so that edits in the middle do not leave gaps in the wrong
        // places. Example: 16 characters get gaps after positions 4, 8 and 12, and none after the
        // last.
        s.getSpans(0, s.length, GapSpan::class.java).forEach { s.removeSpan(it) }
        val gap = editText.paint.measureText(" ")
        var end = GROUP
        while (end < s.length) {
            s.setSpan(GapSpan(gap), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            end += GROUP
        }
    }

    private class GapSpan(private val gap: Float) : ReplacementSpan() {

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            // Filling fm with the paint's metrics keeps the line height of normal text. The width
            // is the character plus the gap, and draw leaves the gap empty on the right.
            if (fm != null) paint.getFontMetricsInt(fm)
            return (paint.measureText(text, start, end) + gap).roundToInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
    }

    private companion object {
        const val GROUP = 4
    }
}
