/*
 * Draws a fixed row of four slanted cells for a PIN code, forced to 48dp tall and as wide as its
 * parent allows. onMeasure splits the measured width into equal cell widths and sets the height,
 * and onDraw then walks positions 0 to 3. Position 0 gets the start shape, position 3 the end
 * shape, and the rest get the middle shape. Each shape is built in a reusable Path, filled,
 * stroked and then reset, so every cell starts again from the origin. Only position 0 is drawn
 * focused and selected.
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
import androidx.core.content.res.ResourcesCompat

class CPincodeIndicator @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Each cell's width in pixels, set in onMeasure as measuredWidth / 4 with integer division.
     * For example, 403px gives 100.
     */
    private var indicatorWidth = 0
    /**
     * The height of the view and of every shape, in pixels, set in onMeasure to 48dp.
     */
    private var defaultHeight = 0
    private var indicatorsAmount = 4
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeNormalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeFocusedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val translateMatrix = Matrix()
    private val rotateMatrix = Matrix()
    private val scaleMatrix = Matrix()
    private var startIndicatorPath = Path()
    private var endIndicatorPath = Path()
    private var middleIndicatorPath = Path()
    private val boundsRect = RectF()
    /**
     * Built once at construction from indicatorsAmount, so it is 0..3 and later changes to
     * indicatorsAmount would not reach it.
     */
    private val intRange = 0 until indicatorsAmount

    init {
        // The draw methods overwrite this matrix through setTranslate before they use it.
        rotateMatrix.setRotate(180F)
        with(fillPaint) {
            style = Paint.Style.FILL
            color = ResourcesCompat.getColor(resources, R.color.indicator_bg, context?.theme)
        }
        with(selectionPaint) {
            style = Paint.Style.FILL
            color = ResourcesCompat.getColor(resources, R.color.app_brand, context?.theme)
        }
        with(strokeNormalPaint) {
            style = Paint.Style.STROKE
            // The stroke is 2dp, scaled by screen density. At density 3 it is 6px.
            strokeWidth = 2F * resources.displayMetrics.density
            color = ResourcesCompat.getColor(resources, R.color.indicator_bg_stroke, context?.theme)
        }
        with(strokeFocusedPaint) {
            style = Paint.Style.STROKE
            strokeWidth = 2F * resources.displayMetrics.density
            color = ResourcesCompat.getColor(resources, R.color.app_brand, context?.theme)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        indicatorWidth = measuredWidth / indicatorsAmount
        // The height ignores heightMeasureSpec and is always 48dp. At density 3 that is 144px.
        defaultHeight = (48 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(measuredWidth, defaultHeight)
        translateMatrix.setTranslate(indicatorWidth.toFloat(), 0F)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Draw order matters only where shapes overlap. Later cells paint over the edges of
        // earlier ones.
        intRange.forEach {
            when (it) {
                0 -> drawStartIndicator(canvas)
                indicatorsAmount - 1 -> drawEndIndicator(canvas, it)
                else -> drawMiddleIndicator(canvas, it)
            }
        }
    }

    /**
     * The shape is a quadrilateral with corners (0,0), (w,0), (w/2,h) and (0,h), so it is wide at
     * the top and slants in at the bottom right. With w=100 and h=144 the corners are (0,0),
     * (100,0), (50,144) and (0,144).
     */
    private fun drawStartIndicator(canvas: Canvas, position: Int = 0) {
        startIndicatorPath.rLineTo(indicatorWidth.toFloat(), 0f)
        startIndicatorPath.rLineTo(-(indicatorWidth / 2).toFloat(), defaultHeight.toFloat())
        startIndicatorPath.rLineTo(-(indicatorWidth / 2).toFloat(), 0f)
        startIndicatorPath.close()
        canvas.drawPath(startIndicatorPath, fillPaint)
        canvas.drawPath(startIndicatorPath, if (position.shouldBeFocused()) strokeFocusedPaint else strokeNormalPaint)
        // The selected mark is the same outline scaled to 75% about its own bounds centre and
        // filled in the brand colour. It sits inside the cell and is drawn after the stroke.
        if (position.shouldBeSelected()) {
            startIndicatorPath.computeBounds(boundsRect, true)
            scaleMatrix.setScale(0.75f, 0.75f, boundsRect.centerX(), boundsRect.centerY())
            startIndicatorPath.transform(scaleMatrix)
            canvas.drawPath(startIndicatorPath, selectionPaint)
        }
        // The path must be reset after drawing, because the next call builds it again with
        // relative moves from the origin.
        startIndicatorPath.reset()
    }

    /**
     * The shape is a parallelogram with corners (0,h), (w/2,0), (w,0) and (w/2,h) before it is
     * shifted. With w=100 and h=144 its top edge runs from 50 to 100.
     */
    private fun drawMiddleIndicator(canvas: Canvas, position: Int) {
        middleIndicatorPath.rMoveTo(0f, defaultHeight.toFloat())
        middleIndicatorPath.rLineTo((indicatorWidth / 2).toFloat(), -defaultHeight.toFloat())
        middleIndicatorPath.rLineTo((indicatorWidth / 2).toFloat(), 0f)
        middleIndicatorPath.rLineTo(-(indicatorWidth / 2).toFloat(), defaultHeight.toFloat())
        middleIndicatorPath.close()
        // The path is shifted right by w * position. Position 2 with w=100 moves it 200px.
        middleIndicatorPath.transform(translateMatrix.apply { setTranslate((indicatorWidth * position).toFloat(), 0F) })
        canvas.drawPath(middleIndicatorPath, fillPaint)
        canvas.drawPath(middleIndicatorPath, if (position.shouldBeFocused()) strokeFocusedPaint else strokeNormalPaint)
        middleIndicatorPath.reset()
    }

    /**
     * The shape has corners (0,h), (w,h), (w,0) and (w/2,0), so it slants in at the top left and
     * fits against the middle cell's slant.
     */
    private fun drawEndIndicator(canvas: Canvas, position: Int) {
        endIndicatorPath.rMoveTo(0f, defaultHeight.toFloat())
        endIndicatorPath.rLineTo(indicatorWidth.toFloat(), 0f)
        endIndicatorPath.rLineTo(0f, -defaultHeight.toFloat())
        endIndicatorPath.rLineTo(-(indicatorWidth / 2).toFloat(), 0f)
        endIndicatorPath.close()
        // The result is a translation by w * position. For position 3 with w=100, the path moves
        // 300px right.
        endIndicatorPath.transform(rotateMatrix.apply { setTranslate((indicatorWidth * position).toFloat(), 0F) })
        canvas.drawPath(endIndicatorPath, fillPaint)
        canvas.drawPath(endIndicatorPath, if (position.shouldBeFocused()) strokeFocusedPaint else strokeNormalPaint)
        endIndicatorPath.reset()
    }

    /**
     * Both checks match only position 0, so only the first cell is stroked in the brand colour and
     * gets the selection fill.
     */
    private fun Int.shouldBeFocused() = this == 0
    private fun Int.shouldBeSelected() = this == 0
}
