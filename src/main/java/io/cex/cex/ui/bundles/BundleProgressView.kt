package io.cex.cex.ui.bundles

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Horizontal progress bar of the bundle refresh timers, counted in whole seconds.
 */
class BundleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal)
    : ProgressBar(context, attrs, defStyleAttr) {

    fun setMaxProgress(maxProgress: Int) {
        max = maxProgress
    }

    fun setCurrentProgress(currentProgress: Int) {
        progress = currentProgress
    }
}
