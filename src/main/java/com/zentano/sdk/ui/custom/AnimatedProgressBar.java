/*
 * Draws a progress range over the ProgressBar as two accent-coloured shapes: a solid bar from the
 * left edge to the start percentage and a bar from the start to the end percentage whose opacity
 * pulses. setProgressRange stores the percentages, rebuilds both shapes and starts a new pulse
 * animator. onLayout rebuilds the shapes on each layout pass, so they follow size changes. The
 * animator's update callback rewrites the pulsing paint's alpha and invalidates the view, and
 * onDraw paints the pulsing shape first and the solid one over it. Attaching the view resumes the
 * animator and detaching cancels it.
 */
package com.zentano.sdk.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;

public class AnimatedProgressBar extends ProgressBar {

    /**
     * Paint for the start-to-end section; its alpha is rewritten on each animation frame, while
     * solidPaint keeps its colour's own alpha.
     */
    private Paint animatedPaint;
    private Paint solidPaint;

    /**
     * Built by updatePaths: leftPath covers 0 to start and rightPath covers start to end.
     */
    private Path leftPath;
    private Path rightPath;

    /**
     * Percentages of the view width, set through setProgressRange and read by updatePaths.
     */
    private int startPercent;
    private int endPercent;

    private ValueAnimator animator;

    public AnimatedProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AnimatedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        int color = ContextCompat.getColor(getContext(), R.color.zn__accent_color);

        animatedPaint = new Paint();
        animatedPaint.setStyle(Paint.Style.FILL);
        animatedPaint.setColor(color);
        animatedPaint.setAlpha(255);

        solidPaint = new Paint();
        solidPaint.setStyle(Paint.Style.FILL);
        solidPaint.setColor(color);
    }

    private void startAnimation() {
        // A running animator is cancelled first, so repeated setProgressRange calls leave a single
        // animator. The new one runs alpha from 0 to 255 and back, 700 ms per direction, until it
        // is cancelled on detach.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, 255);
        animator.setDuration(700);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();

        animator.addUpdateListener(this::updateAlpha);
    }

    private void updateAlpha(ValueAnimator animator) {
        animatedPaint.setAlpha((Integer) animator.getAnimatedValue());
        invalidate();
    }

    public void setProgressRange(int start, int end) {
        this.startPercent = start;
        this.endPercent = end;
        super.setProgress(start);
        updatePaths();
        invalidate();
        startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the animator that onDetachedFromWindow cancelled once the view is attached
        // again; there is no animator before the first setProgressRange.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The solid path is drawn last so it covers the part of the pulsing shape that extends
        // under it.
        canvas.drawPath(rightPath, animatedPaint);
        canvas.drawPath(leftPath, solidPaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updatePaths();
    }

    private void updatePaths() {
        // Pixel positions use integer division and truncate: width 400, start 25 and end 60 give
        // left 100 and right 240.
        int left = getWidth() * startPercent / 100;
        int right = getWidth() * endPercent / 100;
        int height = getHeight();

        RectF rightRect = new RectF();
        rightRect.top = 0;
        rightRect.bottom = getHeight();
        rightRect.left = left;
        rightRect.right = right;

        RectF leftRect = new RectF();
        leftRect.top = 0;
        leftRect.bottom = getHeight();
        leftRect.left = 0;
        leftRect.right = left;

        // At start 0 the solid rect has zero width, so the pulsing bar alone gets all four corners
        // rounded with the full height, which gives it half-round ends.
        if (startPercent == 0) {
            rightPath = buildRoundedPath(rightRect, height, height, height, height);
            leftPath = buildRoundedPath(leftRect, 0, 0, 0, 0);
        } else {
            // Moves the pulsing rect one height to the left so its square left corners sit under
            // the solid bar's rounded right end. With height 20 and left 100, the pulsing rect
            // begins at 80 while the solid one ends at 100.
            rightRect.left -= height;
            rightPath = buildRoundedPath(rightRect, 0, height, height, 0);
            leftPath = buildRoundedPath(leftRect, height, height, height, height);
        }
    }

    /**
     * Each corner value acts as a diameter: the corner is a quadratic curve that starts and ends
     * half the value away from the rectangle's corner point and uses that point as its control. A
     * value equal to the rect height gives a half-round end, and a negative value becomes 0, which
     * gives a square corner.
     */
    public static Path buildRoundedPath(RectF rect, float lt, float rt, float rb, float lb) {
        Path path = new Path();

        lt = lt < 0 ? 0 : lt;
        rt = rt < 0 ? 0 : rt;
        lb = lb < 0 ? 0 : lb;
        rb = rb < 0 ? 0 : rb;

        // Start just after the top-left corner
        path.moveTo(rect.left + lt / 2, rect.top);

        // Top-right corner
        path.lineTo(rect.right - rt / 2, rect.top);
        path.quadTo(rect.right, rect.top, rect.right, rect.top + rt / 2);

        // Bottom-right corner
        path.lineTo(rect.right, rect.bottom - rb / 2);
        path.quadTo(rect.right, rect.bottom, rect.right - rb / 2, rect.bottom);

        // Bottom-left corner
        path.lineTo(rect.left + lb / 2, rect.bottom);
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - lb / 2);

        // Top-left corner
        path.lineTo(rect.left, rect.top + lt / 2);
        path.quadTo(rect.left, rect.top, rect.left + lt / 2, rect.top);

        // Close path
        path.close();

        return path;
    }
}
