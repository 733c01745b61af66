/*
 * Animates an arrow bitmap for a frame view: the arrow slides outward from the centre in one head
 * direction and back again, in a loop. A filled white band curves across the canvas just ahead of
 * the arrow's leading edge. A ValueAnimator steps an integer frame, and each change invalidates
 * the view given to start(). When the frame redraws, draw() turns the frame into the arrow
 * position and builds the band path from that position. pause/resume keep the animator on KITKAT
 * and later, and stop and recreate it on older versions.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.guides;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.zentano.sdk.R;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.HeadDirection;
import com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames.AnimatedFrameView;
import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.GeometryUtils;
import com.zentano.sdk.util.ViewUtils;

public class ArrowGuide implements AnimatedFrameView.AnimationListener {

  private ValueAnimator animator;
  private HeadDirection direction;
  /**
   * Current animator value, from 0 to frameCount; draw() reads it to place the arrow.
   */
  private int frame;  private Bitmap arrowBitmap;
  private Paint bitmapPaint, strokePaint;

  private Paint accentPaint;
  /**
   * spacing is the gap between the two guide points that shape the band, margin insets the band's
   * ends from the canvas edges, and offset is the gap between the arrow's leading edge and the
   * nearer guide point; all are in pixels.
   */
  private int spacing, margin;
  private int offset;
  private static int duration = 1000;
  /**
   * 60 frames per second over 1000 ms, so 60 steps.
   */
  private static int frameCount = (int)(0.001f * (float)duration * 60);

  public ArrowGuide(Context context, HeadDirection direction) {
    this.direction = direction;

    bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setFilterBitmap(true);
    bitmapPaint.setDither(true);

    strokePaint = new Paint();
    strokePaint.setAntiAlias(true);
    strokePaint.setColor(Color.WHITE);

    accentPaint = new Paint();
    accentPaint.setAntiAlias(true);
    accentPaint.setColor(Color.BLUE);

    arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.zn__arrow_right);

    // RIGHT, and any direction not listed, keeps the bitmap as decoded. Because the rotation
    // happens once here, draw() never rotates.
    switch (direction) {
      case LEFT:
        arrowBitmap = BitmapUtils.rotate(arrowBitmap, 180f);
        break;
      case UP:
        arrowBitmap = BitmapUtils.rotate(arrowBitmap, 270f);
        break;
      case DOWN:
        arrowBitmap = BitmapUtils.rotate(arrowBitmap, 90f);
    }

    spacing = ViewUtils.dpToPx(context, 10f);
    margin = ViewUtils.dpToPx(context, 6f);
    offset = ViewUtils.dpToPx(context, 16f);
  }

  private Path buildPath(Canvas canvas, PointF arrowPosition) {
    PointF center = GeometryUtils.getCenter(canvas);
    PointF topControlPoint;
    PointF topPoint;
    PointF bottomPoint;
    PointF bottomControlPoint;

    // The band's ends sit margin pixels from the two edges on the centre line perpendicular to the
    // motion. The guide points sit on the motion axis past the arrow's leading edge, which is
    // position.x or position.y for LEFT and UP, and position plus the bitmap size for RIGHT and
    // DOWN.
    switch (direction) {
      case LEFT:
        topControlPoint = new PointF(arrowPosition.x - offset, center.y);
        bottomControlPoint = new PointF(arrowPosition.x - offset - spacing, center.y);
        topPoint = new PointF(center.x, margin);
        bottomPoint = new PointF(center.x, canvas.getHeight() - margin);
        break;
      case UP:
        topControlPoint = new PointF(center.x, arrowPosition.y - offset);
        bottomControlPoint = new PointF(center.x, arrowPosition.y - offset - spacing);
        topPoint = new PointF(margin, center.y);
        bottomPoint = new PointF(canvas.getWidth() - margin, center.y);
        break;
      case DOWN:
        topControlPoint = new PointF(center.x, arrowPosition.y + arrowBitmap.getHeight() + offset);
        bottomControlPoint = new PointF(center.x, arrowPosition.y + arrowBitmap.getHeight() + offset + spacing);
        topPoint = new PointF(margin, center.y);
        bottomPoint = new PointF(canvas.getWidth() - margin, center.y);
        break;
      default:
        topControlPoint = new PointF(arrowPosition.x + arrowBitmap.getWidth() + offset, center.y);
        bottomControlPoint = new PointF(arrowPosition.x + arrowBitmap.getWidth() + offset + spacing, center.y);
        topPoint = new PointF(center.x, margin);
        bottomPoint = new PointF(center.x, canvas.getHeight() - margin);
    }

    PointF c1, c2;

    // GeometryUtils derives one control point from each guide point. The two quadratic curves then
    // run from top to bottom and back, and the closed region between them is the band.
    c1 = GeometryUtils.getControlPoint(topControlPoint, topPoint, bottomPoint);
    c2 = GeometryUtils.getControlPoint(bottomControlPoint, topPoint, bottomPoint);

    Path tPath = new Path();

    tPath.moveTo(topPoint.x, topPoint.y);
    tPath.quadTo(c1.x, c1.y, bottomPoint.x, bottomPoint.y);
    tPath.quadTo(c2.x, c2.y, topPoint.x, topPoint.y);


    return tPath;
  }

  private PointF computePosition(Canvas canvas) {
    PointF center = GeometryUtils.getCenter(canvas);

    // Example: on a 500-px canvas the arrow can move at most 100 px, and at frame 30 of 60 it sits
    // 50 px beyond centre in its direction.
    float maxOffset = (float) canvas.getWidth() / 5f;
    float animationFactor = (float) frame / (float) frameCount;

    float offset = animationFactor * maxOffset;

    PointF imageOffset = new PointF(
        (float) arrowBitmap.getWidth() / 2f,
        (float) arrowBitmap.getHeight() / 2f);

    PointF position;

    switch (direction) {

      case LEFT:
        position = new PointF(center.x - imageOffset.x - offset,
            center.y - imageOffset.y);
        break;
      case UP:
        position = new PointF(center.x - imageOffset.x,
            center.y - imageOffset.y - offset);
        break;
      case DOWN:
        position = new PointF(center.x - imageOffset.x,
              center.y - imageOffset.y + offset);
        break;
      default:
        position = new PointF(center.x - imageOffset.x + offset,
            center.y - imageOffset.y);
    }

    return position;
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
    // Animator.pause/resume need API 19. Below that, resume starts a new animator from frame 0,
    // because pause discarded the old one. On newer versions, resume after stop() does nothing,
    // since the animator is null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (animator != null) {
        animator.resume();
      }
    } else {
      start(view);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    PointF position = computePosition(canvas);
    Path path = buildPath(canvas, position);

    canvas.drawBitmap(arrowBitmap, position.x, position.y, bitmapPaint);
    // strokePaint keeps Paint's default FILL style, so the band is filled white rather than
    // outlined.
    canvas.drawPath(path, strokePaint);
  }

  @Override
  public void start(View view) {
    if (animator == null) {
      // Runs 0 to frameCount and back forever, so the arrow moves out and returns. The null check
      // stops repeated start() calls from stacking animators.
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
    // Invalidates only when the integer value changes, which skips redundant redraws when
    // successive updates round to the same frame.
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
