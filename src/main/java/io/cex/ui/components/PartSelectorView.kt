package io.cex.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.absoluteValue

class PartSelectorView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var w: Int = 0
    private var step = 0f
    private val colorBase: Int = ContextCompat.getColor(context, R.color.gray_27)
    private val colorActive: Int = ContextCompat.getColor(context, R.color.blue_normal)
    private var lineW = 0f
    private var padding = 5f
    private var radius = 7f
    private var strokeW = 12f
    private var yPoint = 20f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = strokeW
        style = Paint.Style.FILL_AND_STROKE
    }
    private val paintThumb = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    var size = 4

    var listener: (Int) -> Unit = {}
    private val path = Path()

    var position = 0
        set(value) {
            // Integer division: with size 4, value 3 gives 25 * 3 = 75. With size 3, each part is
            // 33, so all parts give 99. A size of 0 throws. The listener fires on every
            // assignment, even an unchanged one.
            field = value
            invalidate()
            // reports the selection as a percentage of all parts
            listener(100 / size * value)
        }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until size) {
            paint.color = if (position > i) colorActive else colorBase

            val start = step * i
            path.apply {
                moveTo(start, yPoint)
                lineTo(start + lineW, yPoint)
                addCircle(start + lineW + padding + radius + strokeW / 2, yPoint, radius, Path.Direction.CW)
            }
            canvas.drawPath(path, paint)
            path.rewind()
        }

        if (position > 0)
            // Same centre as the circle of part position - 1, covered by the larger white thumb.
            canvas.drawCircle(step * position - padding - strokeW / 2 - radius, yPoint, 18f, paintThumb)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // With step 100, a touch at x = 250 gives 2 + 1 = 3, so any touch selects at least one
            // part and a touch past the end selects all. Step is truncated to Int, so it must be at
            // least 1 px.
            position = minOf(((event.x.toInt() / step.toInt()).absoluteValue) + 1, size)
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        w = MeasureSpec.getSize(widthMeasureSpec)
        // The parts are drawn around yPoint, so the view's own height is twice that.
        setMeasuredDimension(w, resolveSize((2 * yPoint).toInt(), heightMeasureSpec))

        step = w / size.toFloat()
        // Each part is a line, then padding, a circle of diameter 2 * radius with its stroke, then
        // padding. For example, width 400 and size 4 give step 100 and lineW 100 - 10 - 14 - 12 =
        // 64.
        lineW = step - 2 * padding - 2 * radius - strokeW
    }

}
