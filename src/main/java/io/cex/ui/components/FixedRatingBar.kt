/*
 * Extends the AppCompat rating bar with the three standard view constructors and adds no behaviour
 * of its own, so it can be created from XML or from code.
 */
package io.cex.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * Star rating bar of the rate dialog.
 */
class FixedRatingBar : AppCompatRatingBar {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
