/*
 * Animates ViewPager pages. A page entering from the right stays in place while it fades and
 * shrinks, and every other position is reset to normal.
 */
package io.cex.cex.ui.intro

import android.view.View

import androidx.viewpager.widget.ViewPager

class ViewPageTransformer : ViewPager.PageTransformer {

    companion object {
        /**
         * The smallest scale, reached as a page nears position 1.
         */
        private val MIN_SCALE_DEPTH = 0.75f
    }

    override fun transformPage(page: View, position: Float) {
        var scaleFactor = 1f
        val translationFactor: Float
        var alphaFactor = 1f

        when {
            position > 0 && position < 1 -> {
                //the page to the right of the current one stays in place while fading and shrinking
                alphaFactor = 1 - position
                // At position 0.5: alpha is 0.5, scale is 0.75 + 0.25 × 0.5 = 0.875, and the
                // translation of -0.5 × width cancels the page's slide.
                scaleFactor = MIN_SCALE_DEPTH + (1 - MIN_SCALE_DEPTH) * (1 - Math.abs(position))
                translationFactor = -position * page.width
            }
            else -> {
                // Pages are reused, so the reset values clear any earlier transform.
                translationFactor = 0f
            }
        }

        with(page) {
            alpha = alphaFactor
            translationX = translationFactor
            scaleX = scaleFactor
            scaleY = scaleFactor
        }
    }
}
