/*
 * Draws a status overlay on top of the child views of a FrameLayout: a rectangle or oval border
 * whose colour follows the current state, an optional translucent fill inside it, a centred icon
 * in the too-dark state, and whatever the attached listeners paint. The overlay is composed into
 * an offscreen bitmap that is reused until invalidate() discards it. The show* methods switch
 * state, start or stop the listeners, and request a redraw on the main thread. Listeners that
 * animate call invalidate() on this view, and that rebuilds the bitmap on every frame. onMeasure
 * resizes the view from parent-relative fractions and aspect ratios read from XML attributes.
 */
package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.frames;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.zentano.sdk.R;
import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.ViewUtils;

public class AnimatedFrameView extends FrameLayout {

  /**
   * Fractions of the width and height that the parent offers in onMeasure; -1 marks the value as
   * unset and leaves that size as offered.
   */
  private float parentRelativeX = -1f;
  private float parentRelativeY = -1f;

  /**
   * Width as a multiple of the height computed in onMeasure; -1 means unset.
   */
  private float relativeWidth = -1f;

  /**
   * Height as a multiple of the width computed in onMeasure, applied after relativeWidth; -1 means
   * unset.
   */
  private float relativeHeight = -1f;

  private Shape shape = Shape.RECTANGLE;

  private boolean drawBorder = true;

  private Bitmap tooDarkIcon;
  private boolean shadowed;

  private enum Shape { RECTANGLE, OVAL }

  /**
   * Composed overlay; null means stale, and dispatchDraw then rebuilds it at the current view
   * size.
   */
  private Bitmap offscreenCache;

  private Paint shadowPaint;
  private Paint borderPaint;
  private Paint iconPaint;

  private State state = State.IDLE;

  private int idleColor;
  private int activeColor;
  private int errorColor;

  private float borderWidth;

  /**
   * animationListener is drawn only in PROCESSING, while debugListener is drawn in every state;
   * show* methods start and stop them separately.
   */
  private AnimationListener animationListener, debugListener;

  public AnimatedFrameView(Context context) {
    super(context);
    init();
  }

  private enum State { IDLE, SUCCESS, ERROR, PROCESSING, TOO_DARK }

  private void init() {
    activeColor = ContextCompat.getColor(getContext(), R.color.zn__frame_border_activated);
    idleColor = ContextCompat.getColor(getContext(), R.color.zn__frame_border_idle);
    errorColor = ContextCompat.getColor(getContext(), R.color.zn__frame_border_error);
    borderWidth = getResources().getDimension(R.dimen.zn__frame_border_size);
    borderPaint = new Paint();
    borderPaint.setAntiAlias(true);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(borderWidth);
    shadowPaint = new Paint();
    shadowPaint.setAntiAlias(true);
    // Alpha 153 of 255 is 60% opaque black, which dims the area inside the border.
    shadowPaint.setColor(Color.argb(153, 0, 0, 0));
    iconPaint = new Paint();
    iconPaint.setAntiAlias(true);
    tooDarkIcon = BitmapUtils.getBitmapFromVectorDrawable(getContext(), R.drawable.zn__vector_too_dark);
  }

  /**
   * Forwards to both listeners without changing state, then redraws so the paused frame is shown.
   */
  public void pause() {
    if (animationListener != null) {
      animationListener.pause();
    }
    if (debugListener != null) {
      debugListener.pause();
    }
    ViewUtils.runOnMainThread(this::invalidate);
  }

  public void resume() {
    if (animationListener != null) {
      animationListener.resume(this);
    }
    if (debugListener != null) {
      debugListener.resume(this);
    }
    ViewUtils.runOnMainThread(this::invalidate);
  }

  /**
   * Like the other show* methods, this does nothing when already in the target state, so each
   * listener gets one stop per transition. Error and success stop only animationListener, so
   * debugListener keeps running.
   */
  public void showError() {
    if (state != State.ERROR) {
      state = State.ERROR;
      if (animationListener != null) {
        animationListener.stop();
      }
      ViewUtils.runOnMainThread(this::invalidate);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // Children are drawn first, so the overlay bitmap lands on top of them.
    super.dispatchDraw(canvas);

    // A new bitmap is built only when the cache was cleared, so repeated draws without
    // invalidate() reuse the last composition.
    if (offscreenCache == null) {
      offscreenCache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      Canvas offscreen = new Canvas(offscreenCache);

      switch (state) {
        case IDLE:
        case PROCESSING:
        case TOO_DARK:
          borderPaint.setColor(idleColor);
          break;
        case SUCCESS:
          borderPaint.setColor(activeColor);
          break;
        case ERROR:
          borderPaint.setColor(errorColor);
          break;
      }

      // A stroke is centred on its path, so insetting by half the border width keeps it inside the
      // view: with a border of 4, the rectangle runs from 2 to width-2 and the stroke covers 0 to
      // 4.
      float offset = borderWidth / 2;
      RectF bounds = new RectF(offset, offset, getWidth() - offset, getHeight() - offset);

      if (drawBorder) {
        drawShape(offscreen, bounds, borderPaint, shape);
      }

      if (shadowed) {
        // The fill is inset by another half border, so it starts at the stroke's inner edge (4 in
        // the example above) and does not overlap it.
        RectF clipRect = new RectF();
        clipRect.left = bounds.left + offset;
        clipRect.top = bounds.top + offset;
        clipRect.right = bounds.right - offset;
        clipRect.bottom = bounds.bottom - offset;
        drawShape(offscreen, clipRect, shadowPaint, shape);
      }

      if (state == State.TOO_DARK) {
        drawTooDarkIcon(offscreen);
      }

      // In any state other than PROCESSING the animation listener paints nothing, even if its
      // animator is still running.
      if (animationListener != null) {
        if (state == State.PROCESSING) {
          animationListener.draw(offscreen);
        }
      }
      if (debugListener != null) {
        debugListener.draw(offscreen);
      }
    }

    canvas.drawBitmap(offscreenCache, 0, 0, null);
  }

  private void drawShape(Canvas offscreen, RectF bounds, Paint paint, Shape shape) {
    switch (shape) {
      case RECTANGLE:
        offscreen.drawRect(bounds, paint);
        break;
      case OVAL:
        offscreen.drawOval(bounds, paint);
    }
  }

  public void showIdle() {
    if (state != State.IDLE) {
      state = State.IDLE;
      if (animationListener != null) {
        animationListener.stop();
      }
      if (debugListener != null) {
        debugListener.stop();
      }
      ViewUtils.runOnMainThread(this::invalidate);
    }
  }

  /**
   * This is the only transition that starts the listeners; every other show* method only stops
   * them.
   */
  public void showProcessing() {
    if (state != State.PROCESSING) {
      state = State.PROCESSING;
      if (animationListener != null) {
        animationListener.start(this);
      }
      if (debugListener != null) {
        debugListener.start(this);
      }
      ViewUtils.runOnMainThread(this::invalidate);
    }
  }

  public void showSuccess() {
    if (state != State.SUCCESS) {
      state = State.SUCCESS;
      if (animationListener != null) {
        animationListener.stop();
      }
      ViewUtils.runOnMainThread(this::invalidate);
    }
  }

  public void showTooDark() {
    if (state != State.TOO_DARK) {
      state = State.TOO_DARK;
      if (animationListener != null) {
        animationListener.stop();
      }
      if (debugListener != null) {
        debugListener.stop();
      }
      ViewUtils.runOnMainThread(this::invalidate);
    }
  }

  @Override
  public void invalidate() {
    // Dropping the cache first makes the next dispatchDraw recompose the overlay, so state changes
    // and listener animation frames become visible.
    offscreenCache = null;
    super.invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The measure specs carry the parent's offered size, and the final super.onMeasure call forces
    // the derived size with EXACTLY specs.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    float outWidth = width;
    float outHeight = height;

    // Example: an offer of 1000x2000 with parentRelativeX 0.8 gives an outWidth of 800, and
    // relativeHeight 0.63 then gives an outHeight of 504.
    if (parentRelativeX != -1) {
      outWidth *= parentRelativeX;
    }
    if (parentRelativeY != -1) {
      outHeight *= parentRelativeY;
    }

    // relativeWidth uses the height as scaled so far. If both ratios are set, relativeHeight then
    // uses this new width.
    if (relativeWidth != -1) {
      outWidth = outHeight * relativeWidth;
    }
    if (relativeHeight != -1) {
      outHeight = outWidth * relativeHeight;
    }

    super.onMeasure(
        MeasureSpec.makeMeasureSpec((int) outWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec((int) outHeight, MeasureSpec.EXACTLY));
  }

  public void setAnimationListener(AnimationListener listener) {
    animationListener = listener;
  }

  public void setDebugListener(AnimationListener listener) {
    debugListener = listener;
  }

  public interface AnimationListener {

    void draw(Canvas canvas);

    void start(View view);

    void stop();

    void pause();

    void resume(View view);
  }

  public void setShadowed(boolean shadowed) {
    this.shadowed = shadowed;
    ViewUtils.runOnMainThread(this::invalidate);
  }

  private void readAttributes(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AnimatedFrameView);
    try {
      if (a.hasValue(R.styleable.AnimatedFrameView_relativeParentX)) {
        parentRelativeX = a.getFloat(R.styleable.AnimatedFrameView_relativeParentX, -1);
      }

      if (a.hasValue(R.styleable.AnimatedFrameView_relativeParentY)) {
        parentRelativeY = a.getFloat(R.styleable.AnimatedFrameView_relativeParentY, -1);
      }

      if (a.hasValue(R.styleable.AnimatedFrameView_widthRelativeY)) {
        relativeWidth = a.getFloat(R.styleable.AnimatedFrameView_widthRelativeY, -1);
      }

      if (a.hasValue(R.styleable.AnimatedFrameView_heightRelativeX)) {
        relativeHeight = a.getFloat(R.styleable.AnimatedFrameView_heightRelativeX, -1);
      }

      if (a.hasValue(R.styleable.AnimatedFrameView_shape)) {
        int i = a.getInteger(R.styleable.AnimatedFrameView_shape, 0);
        // The integer indexes Shape in declaration order (0 RECTANGLE, 1 OVAL), so any other value
        // throws ArrayIndexOutOfBoundsException.
        shape = Shape.values()[i];
      }

      if (a.hasValue(R.styleable.AnimatedFrameView_drawBorder)) {
        drawBorder = a.getBoolean(R.styleable.AnimatedFrameView_drawBorder, true);
      }

    } finally {
      // Recycled in finally so the TypedArray is returned even when reading an attribute throws.
      a.recycle();
    }
  }

  private void drawTooDarkIcon(Canvas canvas) {
    // The halves are computed in integer arithmetic before conversion, so odd sizes round down by
    // up to a pixel.
    float left = canvas.getWidth() / 2 - tooDarkIcon.getWidth() / 2;
    float top = canvas.getHeight() / 2 - tooDarkIcon.getHeight() / 2;
    canvas.drawBitmap(tooDarkIcon, left, top, iconPaint);
  }

  public AnimatedFrameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
    // Attributes are read after init(), so XML values override the field defaults.
    readAttributes(attrs);
  }

  public AnimatedFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
    readAttributes(attrs);
  }

}
