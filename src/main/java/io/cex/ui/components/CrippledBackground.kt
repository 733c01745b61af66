/*
 * Fills its whole measured area with a single rounded rectangle. Its colour comes from the bgColor
 * XML attribute, defaults to gray_20 and can be changed later with setBgColor. onMeasure takes the
 * size from the measure spec, or from the parent when the spec is unspecified, and stores it in
 * bgRect. onDraw relies on that stored rectangle.
 */
package io.cex.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CrippledBackground @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bgRect = RectF()
    private val bgPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    /**
     * This is the corner radius in pixels for both axes, not dp. The same 28px is used on every
     * screen density.
     */
    var cornerR = 28f
    var corners = FloatArray(8) {
        cornerR
    }

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.CrippledBackground, 0, 0)
                .apply {
                    bgPaint.color = getColor(R.styleable.CrippledBackground_bgColor, this@CrippledBackground.resources.getColorCompat(R.color.gray_20))
                }
                .recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // EXACTLY and AT_MOST both take the full spec size, so the view never shrinks to fit
        // content.
        val width: Int = when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
            MeasureSpec.AT_MOST -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
            // With no size limit, the parent's current measured width is used. The parent must be
            // a View or the cast throws, and it gives 0 if the parent has not been measured yet.
            MeasureSpec.UNSPECIFIED -> {
                (parent as View).measuredWidth
            }
            else -> 0
        }

        val height: Int = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            MeasureSpec.AT_MOST -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            MeasureSpec.UNSPECIFIED -> {
                (parent as View).measuredHeight
            }
            else -> 0
        }
        setMeasuredDimension(width, height)

        // The drawing rectangle is refreshed on every measure pass, so onDraw always covers the
        // latest measured size.
        bgRect.set(0f, 0f, width.toFloat(), height.toFloat())

    }

    override fun onDraw(canvas: Canvas) {
            canvas.drawRoundRect(
                    bgRect,
                    cornerR,
                    cornerR,
                    bgPaint
            )
    }
    fun setBgColor(color: Int){
        // The argument is a colour resource id, resolved the same way as the default in init, not
        // a raw colour value.
        bgPaint.color = resources.getColorCompat(color)
    }
}
