/*
 * Draws a horizontal step indicator of `size` slanted segments, outlining each one and filling the
 * steps already reached with a smaller solid shape. onMeasure derives the segment width and slant
 * from the view width, padding and count. onDraw rebuilds every shape in one shared Path and
 * Matrix, so drawExtremePuzzle must run before drawPuzzle, and the path is reset between shapes.
 * The outline at index `active` takes the active colour and indices below `active` are filled. The
 * newest fill fades in through animatePuzzle, which schedules more draws until its alpha reaches
 * full.
 */
package io.cex.ui.component.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

class ProgressIndicator : View {

    var activeColor: Int = 0
    var backgroundIndicatorColor: Int = 0
    var borderColor: Int = 0
    /**
     * Gap in pixels before, between and after segments and above and below them; read once from
     * attributes, default 30.
     */
    var puzzlePadding: Float = 0.toFloat()


    var size: Int = 0
        set(value) {
            // Fewer than three is raised to three, because the first, second and last segments are
            // always drawn separately.
            field = if (value < 3) 3 else value
            // The segment width is worked out in onMeasure, so a new count measures again.
            requestLayout()
            invalidate()
        }

    /**
     * Factor applied to each filled shape about its own centre, so 0.6 draws the fill at 60% of
     * the outline's size.
     */
    var scale = 0.6f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Задаем текущий серкла
     */
    var active: Int = 0
        set(value) {
            // Values above size are capped at size, the state where every segment is filled.
            field = if (value > size) size else value
            invalidate()
        }
    /**
     * The JVM name keeps this function from clashing with the setActive setter generated for the
     * property.
     */
    @JvmName("setActiveOf") fun setActive(active: Int) { this.active = active }

    /**
     * The single Path reused for every shape in onDraw; the drawPuzzle functions append to it, so
     * it must be reset before the next shape is built.
     */
    private val path = Path()
    private val pathMatrix = Matrix()

    /**
     * offset is half the horizontal slant of a segment's shared edge; the corner fields below are
     * set by drawExtremePuzzle and reused by drawPuzzle.
     */
    private var offset: Float = 0.toFloat()
    private var topRightX: Float = 0.toFloat()
    private var bottomRightX: Float = 0.toFloat()
    private var bottomRightY: Float = 0.toFloat()
    private var puzzleWidth: Float = 0.toFloat()

    private var viewWidth = 0
    private var viewHeight = 0
    private var currentAlpha = 0
    private val fadeMills = 100
    private val fadeStep = 20
    /**
     * 255 / (100 / 20) = 51, so alpha goes 0, 51, 102, 153, 204 over five frames 20 ms apart
     * before the solid paint takes over.
     */
    private val alphaStep = 255 / (fadeMills / fadeStep)

    private val puzzleActivePaint: Paint

    private val alphaPaint: Paint

    private val puzzleBorderPaint: Paint

    private val puzzlePaint: Paint

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressIndicator, defStyleAttr, 0)


        with(array) {
            size = getInt(R.styleable.ProgressIndicator_indicator_size, 4)

            backgroundIndicatorColor = getColor(
                R.styleable.ProgressIndicator_indicatorBackgroundColor,
                ContextCompat.getColor(context, R.color.backgroundIndicatorColor)
            )

            activeColor = getColor(
                R.styleable.ProgressIndicator_indicator_active_color_x,
                ContextCompat.getColor(context, R.color.activeIndicatorColor)
            )

            borderColor = getColor(
                R.styleable.ProgressIndicator_indicatorBorderColor,
                ContextCompat.getColor(context, R.color.borderIndicatorColor)
            )

            puzzlePadding = getFloat(
                R.styleable.ProgressIndicator_progressBarPadding,
                30f
            )

            scale = getFloat(R.styleable.ProgressIndicator_indicatorScale, 0.6f)
            recycle()
        }

        // Paints are created after the attributes so they pick up the configured colors
        puzzleActivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = activeColor
            isAntiAlias = true
            strokeWidth = 5f
            style = Paint.Style.FILL
        }

        // Copy of the active paint whose alpha changes during the fade, so puzzleActivePaint stays
        // opaque.
        alphaPaint = Paint(puzzleActivePaint)

        puzzleBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = borderColor
            isAntiAlias = true
            strokeWidth = 2f
            style = Paint.Style.STROKE
        }

        puzzlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = backgroundIndicatorColor
            isAntiAlias = true
            strokeWidth = 5f
            style = Paint.Style.FILL
        }
    }


    /**
     * Данная функция позволяет плавную анимацию изменения цвета при помощи paint и canvas
     */
    private fun animatePuzzle(): Paint {
        // While alpha is under 255, each call returns the translucent paint, raises alpha and
        // schedules another draw in 20 ms; the call that reaches 255 resets alpha to 0 and returns
        // the solid paint without scheduling, ending the fade.
        return if (currentAlpha < 255) {
            alphaPaint.alpha = currentAlpha
            currentAlpha += alphaStep
            postInvalidateDelayed(fadeStep.toLong())
            alphaPaint
        } else {
            currentAlpha = 0
            alphaPaint.alpha = currentAlpha
            puzzleActivePaint
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var prev: Path?

        //Первый
        var puzzle = drawExtremePuzzle()
        // The first segment is built first because building it sets the corner fields that
        // drawPuzzle reads.
        canvas.drawPath(puzzle, puzzlePaint)

        puzzleBorderPaint.color = if (active == 0) activeColor else borderColor

        canvas.drawPath(puzzle, puzzleBorderPaint)

        //Последний
        pathMatrix.setScale(-1f, -1f)
        pathMatrix.postTranslate(viewWidth.toFloat(), viewHeight.toFloat())
        puzzle.transform(pathMatrix)
        canvas.drawPath(puzzle, puzzlePaint)

        puzzleBorderPaint.color = if (size == active + 1) activeColor else borderColor
        canvas.drawPath(puzzle, puzzleBorderPaint)

        pathMatrix.reset()
        // Clearing the shared path keeps the mirrored end segment out of the middle shapes built
        // next.
        path.reset()

        //Второй
        prev = drawPuzzle()
        // Shifting by the padding leaves a gap after the first segment's slanted edge.
        pathMatrix.setTranslate(puzzlePadding, 0f)
        prev.transform(pathMatrix)
        canvas.drawPath(prev, puzzlePaint)

        puzzleBorderPaint.color = if (1 == active) activeColor else borderColor
        canvas.drawPath(prev, puzzleBorderPaint)

        //Отрисовка всех мужду
        for (i in 0 until size - 3) {
            pathMatrix.setTranslate(puzzlePadding + puzzleWidth, 0f)
            prev!!.transform(pathMatrix)
            canvas.drawPath(prev, puzzlePaint)

            puzzleBorderPaint.color = if (i == active - 2) activeColor else borderColor
            canvas.drawPath(prev, puzzleBorderPaint)
        }

        path.reset()
        pathMatrix.reset()

        //Вызоав функци для анимации
        val paint = animatePuzzle()

        //Важная отрисовка, для отображения центра и развертывания
        if (active >= 2) {
            prev = drawPuzzle()
            pathMatrix.postTranslate(puzzlePadding, 0f)
            // The pivot x, 2 * padding + 1.5 * width, is the second segment's centre, so the fill
            // shrinks in place; later shifts of padding + width carry it to each next centre.
            pathMatrix.postScale(scale, scale, puzzlePadding * 2 + puzzleWidth * 1.5f, viewHeight / 2f)
            prev.transform(pathMatrix)

            //Отрисовка первого после первого
            canvas.drawPath(prev, if (active == 2) paint else puzzleActivePaint)

            //Отрисовка каждого
            if (active > 2) {
                // Fills indices 2 to active - 1, never past size - 2; the fill at index active - 1
                // uses the fading paint.
                for (i in 0 until Math.min(size - 3, active - 2)) {
                    pathMatrix.setTranslate(puzzlePadding + puzzleWidth, 0f)
                    prev!!.transform(pathMatrix)
                    canvas.drawPath(prev, if (active == i + 3) paint else puzzleActivePaint)
                }
            }
        }
        path.reset()
        pathMatrix.reset()

        if (active > 0) {
            puzzle = drawExtremePuzzle()
            // The pivot x, padding + width / 2, is the centre of the first segment.
            pathMatrix.postScale(scale, scale, (puzzlePadding + puzzleWidth / 2), viewHeight / 2f)
            puzzle.transform(pathMatrix)
            canvas.drawPath(puzzle, if (active == 1) paint else puzzleActivePaint)
        }
        if (active == size) {
            pathMatrix.setScale(-1f, -1f)
            pathMatrix.postTranslate(viewWidth.toFloat(), viewHeight.toFloat())
            // The path still holds the scaled first fill, so rotating it 180 degrees places that
            // fill on the last segment.
            path.transform(pathMatrix)
            canvas.drawPath(path, paint)
        }

        path.reset()
        pathMatrix.reset()
    }


    private fun drawPuzzle(): Path {
        val puzzle = path

        puzzle.moveTo(topRightX, puzzlePadding)
        puzzle.lineTo(bottomRightX, bottomRightY)
        puzzle.lineTo(bottomRightX + puzzleWidth, bottomRightY)
        puzzle.lineTo(topRightX + puzzleWidth, puzzlePadding)
        puzzle.close()
        return puzzle
    }

    private fun drawExtremePuzzle(): Path {
        val puzzle = path
        topRightX = puzzlePadding + puzzleWidth + offset
        bottomRightX = puzzlePadding + puzzleWidth - offset
        bottomRightY = viewHeight - puzzlePadding

        puzzle.moveTo(puzzlePadding, puzzlePadding)
        puzzle.lineTo(topRightX, puzzlePadding)
        puzzle.lineTo(bottomRightX, bottomRightY)
        puzzle.lineTo(puzzlePadding, bottomRightY)
        puzzle.close()
        return puzzle
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewHeight = measuredHeight
        viewWidth = measuredWidth

        setMeasuredDimension(viewWidth, viewHeight)
        // The width holds size segments and size + 1 gaps. Example: width 1000, padding 30, size 4
        // gives (1000 - 150) / 4 = 212.5 per segment and offset 212.5 / 2 - 30 = 76.25.
        puzzleWidth = ((viewWidth - puzzlePadding * (size + 1)) / size)
        offset = puzzleWidth / 2 - 30
    }

    fun clear() {
        // Going through the setter also redraws the view with no segment filled.
        active = 0
    }
}
