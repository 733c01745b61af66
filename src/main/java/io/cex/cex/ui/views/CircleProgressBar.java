/*
 * Draws a thin full circle with a thicker, round-capped arc on top of it, both in one color. The
 * arc starts at the top and sweeps clockwise by a fraction of a full turn. Construction reads the
 * color and the two stroke widths from styled attributes, falling back to dp defaults, and builds
 * one stroke paint for each shape. onSizeChanged fits a square box, inset by half the progress
 * stroke, that both shapes share. setProgress turns a fraction into a sweep angle and requests a
 * redraw, and onDraw paints the circle and then the arc.
 */
package io.cex.cex.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.cex.cex.R;

public class CircleProgressBar extends View {

    private static final int DEFAULT_LINES_COLOR = 0xff28bb75;
    private static final float DEFAULT_LINE_WIDTH_DP = 2;
    private static final float DEFAULT_PROGRESS_WIDTH_DP = 6;

    /**
     * Set before initByAttributes runs, because the dp defaults there go through dpToPx, which
     * multiplies by this value.
     */
    private float density;
    private float scaledDensity;
    private Paint circlePaint;
    private Paint progressPaint;

    private int widgetWidth;
    private int widgetHeight;

    private int linesColor;
    private float lineWidthPx;
    private float progressWidthPx;

    private RectF progressLine;
    private float progressAngle;

    /*
        Constructors
     */

    //in java creation
    public CircleProgressBar(Context context) {
        super(context);
        init(context);
    }

    //in xml creation
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    //in xml with value in style creation
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    //in xml with value in style creation, style resource is ignored
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /*
        Inits
     */

    private void init(Context context) {
        init(context, null, 0);
    }

    /**
     * Every constructor ends here, the single-argument one with null attributes, so defaults apply
     * unless XML or the theme supplies values.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        density = context.getResources().getDisplayMetrics().density;
        //noinspection SuspiciousNameCombination
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

        // Load attributes
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CircleProgressBar, defStyleAttr, 0
        );

        // This must come before the paints are built, because their stroke widths and color are
        // copied from the fields it fills.
        initByAttributes(a);

        // The TypedArray goes back to the framework's pool here and must not be read after this
        // line.
        a.recycle();

        // Create circlePaint
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(lineWidthPx);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(linesColor);

        // Create progressPaint
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidthPx);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(linesColor);
        // Only the progress arc gets round caps, so its two ends look rounded while the background
        // circle keeps the default cap.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        // Allocated once here and only reset in onSizeChanged, so onDraw creates no objects.
        progressLine = new RectF();
    }

    private void initByAttributes(TypedArray a) {

        // The 0, 1 and 2 are positions in the R.styleable.CircleProgressBar array, so changing the
        // order of the declared attributes changes which value each read picks up.
        linesColor = a.getColor(1, DEFAULT_LINES_COLOR);

        // getDimension returns pixels. The default is 2 dp converted and truncated, for example 2
        // × 2.625 = 5.25, which becomes 5 px.
        lineWidthPx = a.getDimension(0, dpToPx(DEFAULT_LINE_WIDTH_DP));

        progressWidthPx = a.getDimension(2, dpToPx(DEFAULT_PROGRESS_WIDTH_DP));

    }

    /*
        Events
     */

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Update own size
        widgetWidth = Math.min(w, h);
        // Both sizes take the shorter side, so a 200×120 view gives 120. The arc box then uses
        // widgetHeight for right and bottom, which keeps it square in the top-left corner.
        widgetHeight = Math.min(w, h);
        // Send this to the parent
        super.onSizeChanged(widgetWidth, widgetHeight, oldw, oldh);

        // Each side is inset by half the progress stroke so no edge is clipped. Example: 100
        // px view, 12 px stroke gives 6,6 to 94,94.
        progressLine.set(
                progressWidthPx / 2,
                progressWidthPx / 2,
                widgetHeight - progressWidthPx / 2,
                widgetHeight - progressWidthPx / 2
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The full ring is drawn first so that the progress arc covers it. Sweeping 0 to 360 draws
        // the whole oval.
        canvas.drawArc(progressLine, 0, 360, false, circlePaint);
        // Canvas angles run clockwise from three o'clock, so 270 is the top. Passing false for
        // useCenter draws an open arc rather than a pie wedge.
        canvas.drawArc(progressLine, 270, progressAngle, false, progressPaint);
    }

    /*
        Setters
     */

    public void setProgress(float progress) {
        // A fraction becomes degrees, for example 0.25 gives 90, a quarter turn. Nothing clamps
        // the value.
        this.progressAngle = progress * 360f;
        invalidate();
    }

    /*
        Different
     */

    private int dpToPx(float dp) {
        // The cast truncates toward zero, for example 1.5 dp at density 3 gives exactly 4.5, which
        // becomes 4.
        return (int) (dp * density);
    }

    private int spToPx(float sp) {
        return (int) (sp * scaledDensity);
    }

    public float pxToDp(float px) {
        // The division result is cast to int before it is returned as a float, so the fraction is
        // lost: 10 px at density 3 gives 3.0.
        return (int) (px / density);
    }

}
