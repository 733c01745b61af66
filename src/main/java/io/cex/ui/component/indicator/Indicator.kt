/*
 * Draws a tab strip with a rounded bar across the width and a rounded highlight one tab wide,
 * which a matrix translates to the selected tab. Each label is centred in its slot, and the
 * selected one is bold. onMeasure sets the width, height and tab width that drawing and touch
 * hit-testing use. A touch release or any assignment to position changes the selection, animates
 * or sets the matrix, then notifies onTabClickListener.
 */
package io.cex.ui.component.indicator

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import kotlin.math.abs
import kotlin.math.min

class Indicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Plays the animation backwards, used when moving to a tab on the left.
    inner class ReverseInterpolator : Interpolator {
        /**
         * Maps 0 to 1 and 1 to 0, for example 0.25 to 0.75, so the animator runs from its end
         * value back to its start value.
         */
        override fun getInterpolation(input: Float): Float {
            return abs(input - 1f)
        }
    }

    var position = 0
        set(value) {
            val startPos: Float
            val endPos: Float
            // Here field is still the old position, and start and end always hold the smaller and
            // larger offset. From tab 3 to 1 with 100 px tabs, the range is 100 to 300, and the
            // reverse interpolator takes it from 300 down to 100.
            if (value > field) {
                startPos = field * tabW
                endPos = value * tabW
            } else {
                startPos = value * tabW
                endPos = field * tabW
            }
            if (anim) {
                ValueAnimator.ofFloat(startPos, endPos).apply {
                    duration = 100L
                    interpolator = if (value > field) LinearInterpolator() else ReverseInterpolator()
                    addUpdateListener { animation ->
                        aniMatrix.setTranslate(animation.animatedValue as Float, 0f)
                        invalidate()
                    }
                }.also { it.start() }
            } else {
                aniMatrix.setTranslate(value * tabW, 0f)
                invalidate()
            }

            field = value
            // Runs on every assignment, including reselecting the current tab.
            onTabClickListener?.invoke(value)
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FF0C87F2")
    }

    private val paintText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private val paintBase = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#FF425166")
    }

    private val typeface = ResourcesCompat.getFont(context, R.font.open_sans)
    private val path = Path()
    private var tabW = 0f
    private var w = 0

    var cornerR = 40f
    /**
     * Eight radii, an x and y pair per corner, filled once from the initial cornerR; later changes
     * to cornerR reach only the base bar.
     */
    var corners = FloatArray(8) { cornerR }
    var onTabClickListener: ((Int) -> Unit)? = null
    var size = 6
        set(value) {
            field = value
            invalidate()
        }
    var anim = true
    var indicatorH = 0
    val tabs = ArrayList<String>()
    val rectBase = RectF()
    val rect = RectF()
    private val aniMatrix = Matrix()

    init {
        @SuppressLint("CustomViewStyleable")
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.Indicator,
            0, 0)
        size = a.getInt(R.styleable.Indicator_size, 6)
        paint.color = a.getColor(R.styleable.Indicator_activeColor, Color.parseColor("#FF0C87F2"))
        // The default is 12 sp in pixels, for example 36 px at a scaled density of 3.
        paintText.textSize = a.getDimension(R.styleable.Indicator_textSize, spToPx(12))
        a.recycle()
    }

    fun addTabs(vararg tabs: String) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        size = this.tabs.size
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        aniMatrix.setTranslate(position * tabW, 0f)
        paintBase.strokeWidth = indicatorH.toFloat()
        paint.strokeWidth = indicatorH.toFloat()

        rectBase.set(0f, 0f, w.toFloat(), indicatorH.toFloat())
        canvas.drawRoundRect(rectBase, cornerR, cornerR, paintBase)

        rect.set(0f, 0f, tabW, indicatorH.toFloat())
        path.addRoundRect(rect, corners, Path.Direction.CCW)
        path.transform(aniMatrix)
        canvas.drawPath(path, paint)
        // Empties the path so the next frame does not add another rectangle to it.
        path.rewind()

        tabs.forEachIndexed { index, tab ->
            paintText.typeface = Typeface.create(typeface, if (index == position) 1 else 0)
            // The baseline is the centre minus half of ascent plus descent: an ascent of -20 and a
            // descent of 5 put it 7.5 px below the centre, which centres the glyphs vertically.
            canvas.drawText(
                tab,
                (index * tabW) + tabW / 2f,
                (indicatorH) / 2f - ((paintText.descent() + paintText.ascent()) / 2f),
                paintText)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_UP -> {
                // Integer division by the slot width picks the tab, capped at the last one: a
                // width of 600 and 3 tabs give 200 px slots, so x 450 selects tab 2.
                position = min((event.x.toInt() / (w / size)), size - 1)
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        w = MeasureSpec.getSize(widthMeasureSpec)
        indicatorH = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(w, indicatorH)
        tabW = w.toFloat() / size
    }

    private fun spToPx(sp: Int): Float = sp * context.resources.displayMetrics.scaledDensity
}
