/*
 * Draws a row of items segments as a slanted step indicator. The first segment has a slanted right
 * edge, the middle ones are parallelograms and the last has a slanted left edge. onMeasure sets
 * the width from segment width, spacing and count, and onDraw sends each position to one of three
 * helpers. The helpers share one Path and one Matrix: each builds its shape at the origin, moves
 * it into place, draws it, then clears both. getPaintForPosition picks each segment's colour by
 * comparing its position with currentPosition according to mode.
 */
package io.cex.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Dimension
import androidx.annotation.IntRange
import kotlin.math.max
import kotlin.math.roundToInt

class CrippledOnboardingIndicator @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attrs, defStyle) {

    @Dimension var itemWidth: Int = 0
        private set
    @Dimension var itemSpace: Int = 0
        private set
    @IntRange(from = 0) var items: Int = 0
        private set
    @Dimension var viewHeight: Int = 0

    var mode: Int = 0
        private set

    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val itemPath = Path()
    private val itemMatrix = Matrix()
    private val boundsRect = RectF()

    var currentPosition = 0
        set(value) {
            field = value
            // Redrawing on every change makes onDraw recolour the segments from the new position.
            invalidate()
        }

    init {
        attrs.let {
            val ta = context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.CrippledOnboardingIndicator,
                    0,
                    0
            )

            itemWidth = ta.getDimensionPixelSize(
                    R.styleable.CrippledOnboardingIndicator_itemWidth,
                    dpToPx(22)
            )
            itemSpace = ta.getDimensionPixelSize(
                    R.styleable.CrippledOnboardingIndicator_itemSpace,
                    dpToPx(8)
            )
            items = ta.getInt(R.styleable.CrippledOnboardingIndicator_items, 6)
            mode = ta.getInt(R.styleable.CrippledOnboardingIndicator_mode, 0)
            activePaint.color = ta.getColor(
                    R.styleable.CrippledOnboardingIndicator_colorActive,
                    resources.getColorCompat(R.color.blue_normal)
            )
            inactivePaint.color = ta.getColor(
                    R.styleable.CrippledOnboardingIndicator_colorInactive,
                    resources.getColorCompat(R.color.gray_40)
            )

            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // measuredHeight still holds the previous pass's result (0 on the first pass), so the
        // height is at least 4dp and the measure specs are ignored.
        viewHeight = max(dpToPx(4), measuredHeight)
        // Gaps fall only between segments, so 6 segments of 22px with 8px spacing give 6*22 + 5*8
        // = 172px.
        setMeasuredDimension((itemWidth * items) + (itemSpace * (items - 1)), viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until items) {
            when (i) {
                0 -> drawStartItem(canvas, i)
                items - 1 -> drawEndItem(canvas, i)
                else -> drawMiddleItem(canvas, i)
            }
        }
    }

    private fun drawStartItem(canvas: Canvas, position: Int) {
        with(itemPath) {
            // From the origin this goes to (itemWidth, 0), then down-left to (itemWidth -
            // viewHeight, viewHeight), then to (0, viewHeight). That slants the right edge at 45
            // degrees, and no translation is needed at position 0.
            rLineTo(itemWidth.toFloat(), 0f)
            rLineTo(-viewHeight.toFloat(), viewHeight.toFloat())
            rLineTo(-(itemWidth - viewHeight).toFloat(), 0f)
            close()
        }
        itemPath.computeBounds(boundsRect, true)

        canvas.drawPath(itemPath, getPaintForPosition(position))

        itemPath.reset()
    }

    private fun drawMiddleItem(canvas: Canvas, position: Int) {
        with(itemPath) {
            rLineTo(itemWidth.toFloat(), 0f)
            rLineTo(0f, viewHeight.toFloat())
            rLineTo(-itemWidth.toFloat(), 0f)
            close()
        }
        itemPath.computeBounds(boundsRect, true)

        // A skew of -1 about the centre moves the top edge right and the bottom edge left by half
        // the height, matching the 45-degree slant of the end shapes. Scaling x by 1 - 4/itemWidth
        // trims 4px, so 22px becomes 18px. The translate places the segment at position *
        // (itemWidth + itemSpace).
        itemMatrix.apply {
            postSkew(-1f, 0f, boundsRect.centerX(), boundsRect.centerY())
            postScale(1f - (4f / itemWidth), 1f, boundsRect.centerX(), boundsRect.centerY())
            postTranslate(((itemWidth * position) + (itemSpace * position)).toFloat(), 0f)
        }
        itemPath.transform(itemMatrix)

        canvas.drawPath(itemPath, getPaintForPosition(position))

        // post calls compose onto the current matrix and relative path calls append, so without
        // both resets the next segment would inherit this shape and transform.
        itemMatrix.reset()
        itemPath.reset()
    }

    private fun drawEndItem(canvas: Canvas, position: Int) {
        with(itemPath) {
            // Starting viewHeight to the right means closing back to this point slants the left
            // edge to match the middle segments.
            rMoveTo(viewHeight.toFloat(), 0f)
            rLineTo((itemWidth - viewHeight).toFloat(), 0f)
            rLineTo(0f, viewHeight.toFloat())
            rLineTo(-itemWidth.toFloat(), 0f)
            close()
        }
        itemMatrix.setTranslate(((itemWidth * position) + (itemSpace * position)).toFloat(), 0f)
        itemPath.transform(itemMatrix)

        canvas.drawPath(itemPath, getPaintForPosition(position))

        itemMatrix.reset()
        itemPath.reset()
    }

    // Mode 0 highlights only the current item; any other mode highlights all items up to it.
    private fun getPaintForPosition(position: Int): Paint {
        return when (mode) {
            0 -> {
                if (currentPosition == position) activePaint else inactivePaint
            }
            else -> {
                if (position <= currentPosition) activePaint else inactivePaint
            }
        }
    }

    private fun dpToPx(dps: Int): Int = (resources.displayMetrics.density * dps).roundToInt()
}
