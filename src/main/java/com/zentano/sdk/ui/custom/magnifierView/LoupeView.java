/*
 * Draws a circular 2x magnifier over an ImageView's bitmap and moves it with touch. On the first
 * draw or touch, getSourceBitmap reads the bitmap, its size and the image bounds within the
 * parent, then caches them. Until the ImageView has a drawable, onDraw and onTouchEvent do
 * nothing. onTouchEvent clamps the touch to bitmap coordinates, stores it as a fraction in
 * scaleX/scaleY and invalidates. onDraw sets a start position once, then paints the loupe only
 * while dragging is true.
 */
package com.zentano.sdk.ui.custom.magnifierView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentano.sdk.util.ImageBoundsUtils;
import com.zentano.sdk.util.ViewUtils;

class LoupeView extends FrameLayout {

    private final ImageView imageView;

    // Подготовленный Bitmap для рисования

    private Bitmap bitmap;

    // Нарисована ли лупа хотя бы раз и нужно ли рисовать её сейчас

    private boolean drawn, dragging;

    // Радиус лупы в пикселях

    private int radius;

    // [0..1] смещение координат лупы относительно вида, где (0, 0) - левый верхний угол, а (1, 1)
    // -- правый нижний угол; используется для получения координат лупы в её канвасе

    private float scaleX;
    private float scaleY;
    // Координаты лупы относительно изображения

    private int loupeX;
    private int loupeY;

    // Отступы изображения внутри родителя

    private int offsetX;
    private int offsetY;

    /**
     * Gap between this view's right edge and the image's right bound. drawLoupe subtracts it, with
     * offsetX, from the bitmap width.
     */
    private int rightInset;

    // Границы изображения относительно родителя
    private int[] imageLocation;

    // Размеры подготовленной к рисованию картинки
    private int bitmapWidth;
    private int bitmapHeight;

    //обводка лупы

    private int strokeWidth;

    public LoupeView(ImageView imageView, Context context) {
        super(context);

        this.imageView = imageView;

        initView();
    }

    /**
     * The shader is scaled 2x about a pivot at the fractions (scaleX, scaleY) of the bitmap size
     * less the insets. For example, with width 1000, no insets and scaleX 0.5, the pivot x is 500,
     * so bitmap pixel 550 appears at 600. The circle is centred one radius above loupeY, so it
     * sits above the touch point.
     */
    private void drawLoupe(Canvas canvas) {

        // Шейдер из картинки
        BitmapShader shader = new BitmapShader(getSourceBitmap(),
                                               Shader.TileMode.CLAMP,
                                               Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);

        // Размеры изображения за вычетом отступов

        float newScreenX =  bitmapWidth  - offsetX - rightInset,
              newScreenY =  bitmapHeight - offsetY;

        // Коэффициент увеличения

        double zoom = 2.0;

        final Matrix matrix = new Matrix();

        matrix.postScale((float) zoom,
                         (float) zoom,
                         newScreenX * scaleX,
                         newScreenY * scaleY);

        paint.getShader().setLocalMatrix(matrix);

        // Рисование самой лупы

        canvas.drawCircle(loupeX + offsetX,
                          loupeY - radius + offsetY,
                          radius,
                          paint);

        // Рисование обводки

        final Paint paintStroke = new Paint();
        paintStroke.setStrokeWidth(strokeWidth);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setColor(Color.WHITE);
        paintStroke.setAntiAlias(true);

        canvas.drawCircle(loupeX + offsetX,
                          loupeY - radius + offsetY,
                          radius,
                          paintStroke);

    }

    /** Начальные настройки для компонента.*/
    private void initView() {
        // FrameLayout skips onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false);

        radius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        strokeWidth = ViewUtils.dpToPx(getContext(), 3);

        setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This call also loads and caches the bitmap and bounds on first use; with no drawable
        // there is nothing to magnify.
        if (getSourceBitmap() == null)
            return;

        // При первом рисовании задать начальное положение лупы

        if (!drawn) {
            drawn = true;

            dragging = true;

            // Если над изображением меньше места, чем радиус лупы, лупа ставится у правого края
            // видимой области

            Rect rect = new Rect();
            getWindowVisibleDisplayFrame(rect);

            // The circle is drawn one radius above loupeY, so an image top offset smaller than the
            // radius leaves no room above it.
            if (imageLocation[1] < radius) {
                loupeX = rect.right - 2 * radius + offsetX - strokeWidth + 100;
                loupeY = 2 * radius - offsetY + strokeWidth - 100;
            }
            else {
                loupeX = imageLocation[2] - offsetX - 100;
                loupeY = imageLocation[1] + radius - offsetY + 100;
            }

            drawLoupe(canvas);
        }

        if (dragging)
            drawLoupe(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (getSourceBitmap() == null)
            return false;

        // dragging stays true from DOWN through MOVE and becomes false on UP or CANCEL. The next
        // onDraw then stops painting the loupe.
        dragging = !(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP);

        final int touchX = (int) event.getX();
        final int touchY = (int) event.getY();

        // Subtracting the image's left and top moves the touch into image space. It is then
        // clamped to [0, bitmapWidth] and [0, bitmapHeight].
        loupeX = touchX - imageLocation[0];
        loupeY = touchY - imageLocation[1];

        if (loupeX < 0)
            loupeX = 0;

        if (loupeX > bitmapWidth)
            loupeX = bitmapWidth;

        if (loupeY < 0)
            loupeY = 0;

        if (loupeY > bitmapHeight)
            loupeY = bitmapHeight;

        // Example: with bitmapWidth 800 and loupeX 200, scaleX is 0.25. The clamping above keeps
        // both fractions within [0, 1].
        scaleX = ((float) loupeX / bitmapWidth);
        scaleY = ((float) loupeY / bitmapHeight);

        invalidate();

        if (action == MotionEvent.ACTION_DOWN)
            performClick();

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    private Bitmap getSourceBitmap() {
        if (bitmap == null) {
            final Drawable drawable = imageView.getDrawable();

            if (drawable != null) {
                // The cast requires a BitmapDrawable; any other drawable type throws
                // ClassCastException.
                bitmap = ((BitmapDrawable) drawable).getBitmap();

                bitmapWidth  = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();

                // The bounds, offsets and rightInset are computed once, together with the bitmap,
                // and reused while bitmap stays non-null.
                imageLocation = ImageBoundsUtils.getRelativeImageBounds(imageView, (View) getParent());

                offsetX = imageLocation[0];
                offsetY = imageLocation[1];

                rightInset = getWidth() - imageLocation[2];
            }
        }

        return bitmap;
    }
}
