package io.cex.cex.ui.bundles

import android.text.TextPaint
import android.text.style.SubscriptSpan

/**
 * Custom SubscriptSpan that aligns bottom of superscripted
 * or subscripted text with bottom of normal text.
 */
class BottomAlignSubscriptSpan : SubscriptSpan {

    protected var fontScale = 2

    protected var shiftPercentage = 0f

    constructor() : super() {

    }

    constructor(shiftPercentage: Float) : super() {
        // Values outside (0, 1) are ignored and the shift stays 0.
        if (shiftPercentage > 0 && shiftPercentage < 1) {
            this.shiftPercentage = shiftPercentage
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        // Lifts the text by a share of the descent, and the text size is then halved.
        tp.baselineShift -= (tp.descent() * shiftPercentage).toInt()
        tp.textSize = tp.textSize / fontScale
    }

    /**
     * Measuring applies the same changes, so layout width matches the drawn text.
     */
    override fun updateMeasureState(tp: TextPaint) {
        updateDrawState(tp)
    }
}
