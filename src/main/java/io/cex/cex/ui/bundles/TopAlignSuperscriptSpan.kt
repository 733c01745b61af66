/*
 * Superscript span that draws text at a quarter of its size and raises the baseline so its top
 * lines up with the full-size text.
 */
package io.cex.cex.ui.bundles

import android.text.TextPaint
import android.text.style.SuperscriptSpan

class TopAlignSuperscriptSpan : SuperscriptSpan {

    protected var fontScale = 4
    protected var shiftPercentage = 0f

    constructor()

    /**
     * Values outside (0, 1) are ignored, which leaves the shift at 0.
     */
    constructor(shiftPercentage: Float) {
        if (shiftPercentage > 0 && shiftPercentage < 1) {
            this.shiftPercentage = shiftPercentage
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        val previousAscent = tp.ascent()
        tp.textSize /= fontScale.toFloat()
        val newAscent = tp.fontMetrics.ascent

        // Ascents are negative, so with a shift of 0: an ascent of -40 and a new one of -10 give
        // -30, raising the text by 30 px.
        tp.baselineShift += ((previousAscent - previousAscent * shiftPercentage)
                - (newAscent - newAscent * shiftPercentage)).toInt()
    }

    override fun updateMeasureState(tp: TextPaint) {
        updateDrawState(tp)
    }
}
