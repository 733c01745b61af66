/*
 * Draws an animated white lens shape below the canvas centre, with a short diagonal line at each
 * tip. The lens widens, rises and thickens as an animator drives the frame from 0 to its maximum
 * and back. A ValueAnimator updates the frame and invalidates the view given to start(). On each
 * redraw, draw() derives every point from that frame and from sizes capped to the canvas width.
 * The pause, resume and stop behaviour matches the other animated guides: it keeps the animator on
 * KITKAT and later, and restarts it below that.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.guides;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.util.GeometryUtils;
import com.zentano.sdk.util.ViewUtils;

public class ScanGuide implements AnimatedFrameView.AnimationListener {

  private Paint fillPaint = new Paint();
  private Paint strokePaint;
  private ValueAnimator animator;
  private int frame;
  private float width;
  private float offset;
  private float spread;
  private float arrowHeight;
  private float bodyHeight;
  private float lineLength;
  private static int duration = 1500;
  /**
   * 60 frames per second over 1500 ms, so 90 steps.
   */
  private static int frameCount = (int)(0.001f * (float)duration * 60);

  public ScanGuide(Context context) {

    fillPaint.setAntiAlias(true);
    fillPaint.setColor(Color.WHITE);

    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(5f);
    strokePaint.setColor(Color.WHITE);

    width = ViewUtils.dpToPx(context, 150f);
    offset = ViewUtils.dpToPx(context, 5f);
    spread = ViewUtils.dpToPx(context, 15f);
    arrowHeight = ViewUtils.dpToPx(context, 70f);
    bodyHeight = ViewUtils.dpToPx(context, 30f);
    lineLength = ViewUtils.dpToPx(context, 10f);
  }

  @Override
  public void draw(Canvas canvas) {

    PointF center = GeometryUtils.getCenter(canvas);

    // Caps width at 60% of the canvas width and multiplies the other sizes by k = max / width.
    // E.g. width 450 on a 500 canvas gives max 300 and k 2/3. The fields are overwritten, so the
    // cap persists for later frames.
    if (width > 0.6f * (float)canvas.getWidth()) {
      float max = 0.6f * (float) canvas.getWidth();
      float k = max / width;

      width = max;

      offset = k * offset;
      spread = k * spread;
      arrowHeight = k * arrowHeight;
      bodyHeight = k * bodyHeight;

      lineLength = k * lineLength;
    }

    // Ranges from 0 to 1 and back as the animator reverses, and scales every animated size below.
    float animationFactor = (float)frame / (float) frameCount;

    float k1, k2, k3, k4;

    k1 = animationFactor * spread;
    k2 = animationFactor * arrowHeight;
    k3 = animationFactor * bodyHeight;
    k4 = animationFactor * lineLength;

    // The lens is anchored 40% of the half-height below centre: a canvas 800 high has a centre y
    // of 400, which puts the foot at 560.
    PointF footPoint = new PointF(center.x, center.y + 0.4f * center.y);
    PointF leftPoint = new PointF(center.x - width / 2 - k1, footPoint.y - k2);
    PointF rightPoint = new PointF(center.x + width / 2 + k1, footPoint.y - k2);
    // At frame 0, k1 to k4 are zero, so the lens is a flat sliver offset pixels thick and exactly
    // width wide. At the last frame it is width+2*spread wide and its tips are raised by
    // arrowHeight.
    PointF topPoint = new PointF(footPoint.x, footPoint.y - k3 / 2);
    PointF bottomPoint = new PointF(footPoint.x, footPoint.y + k3 / 2 + offset);

    PointF topControlPoint = GeometryUtils.getControlPoint(topPoint, leftPoint, rightPoint);
    PointF bottomControlPoint = GeometryUtils.getControlPoint(bottomPoint, leftPoint, rightPoint);

    Path tPath = new Path();

    tPath.moveTo(leftPoint.x, leftPoint.y);
    tPath.quadTo(topControlPoint.x, topControlPoint.y, rightPoint.x, rightPoint.y);
    tPath.quadTo(bottomControlPoint.x, bottomControlPoint.y, leftPoint.x, leftPoint.y);

    canvas.drawPath(tPath, fillPaint);

    // The left line rises to the right and the right line falls to the right, each centred on a
    // lens tip. Their half-length k4 grows from 0 to lineLength with the frame.
    canvas.drawLine(leftPoint.x - k4, leftPoint.y + k4, leftPoint.x + k4, leftPoint.y - k4,
        strokePaint);
    canvas.drawLine(rightPoint.x - k4, rightPoint.y - k4, rightPoint.x + k4, rightPoint.y + k4,
        strokePaint);

  }

  @Override
  public void stop() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
  }

  @Override
  public void resume(View view) {
    // Same version split as pause(): below API 19, pause cancels and discards the animator, so
    // resume builds a fresh one from frame 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (animator != null) {
        animator.resume();
      }
    } else {
      start(view);
    }
  }

  @Override
  public void start(View view) {
    if (animator == null) {
      // Loops 0 to frameCount and back forever. The null guard keeps one animator per guide.
      animator = ValueAnimator.ofInt(0, frameCount);
      animator.setDuration(duration);
      animator.addUpdateListener(a -> updateFrame(view, a));
      animator.setRepeatMode(ValueAnimator.REVERSE);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setInterpolator(new FastOutSlowInInterpolator());
      animator.start();
    }
  }

  private void updateFrame(View view, ValueAnimator a) {
    int frame = (int) a.getAnimatedValue();
    // Redraws only on a new integer frame. For an AnimatedFrameView this clears its cached overlay
    // so draw() runs again.
    if (this.frame != frame) {
      this.frame = frame;
      view.invalidate();
    }
  }

  @Override
  public void pause() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (animator != null) {
        animator.pause();
      }
    } else {
      stop();
    }
  }
}
